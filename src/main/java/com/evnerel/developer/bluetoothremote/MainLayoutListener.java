/*
 * Watches layout passes of the main screen to judge whether the soft keyboard is open, from the
 * layout height and whether either keyboard input field has focus. While it looks open, ads are
 * paused and, with the D-pad preference on, the swipe pad is swapped for the D-pad. Once it looks
 * closed, ads resume, both fields lose focus, the typed text is cleared or its update cancelled,
 * and the swipe pad returns. lastLayoutHeight on MainActivity carries the height from one pass to
 * the next.
 */
package com.evnerel.developer.bluetoothremote;

import android.view.View;
import android.view.ViewTreeObserver;

public final class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public MainLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        View view;
        MainActivity mainActivity = this.activity;
        // lastLayoutHeight is rewritten at the end of each pass.
        int height = mainActivity.mainLayout.getHeight();
        boolean keyboardShown = false;
        View directEdit = mainActivity.directKeyboardEdit;
        // keyboardEdit is consulted only when directKeyboardEdit is null or unfocused; focus on
        // either field is enough.
        boolean hasFocus = directEdit != null ? directEdit.hasFocus() : false;
        if (!hasFocus && (view = mainActivity.keyboardEdit) != null) {
            hasFocus = view.hasFocus();
        }
        // A shrinking layout while an input field has focus means the soft keyboard is open
        if (height < mainActivity.lastLayoutHeight + 100 && hasFocus) {
            keyboardShown = true;
        }
        if (keyboardShown) {
            // The adsPaused guard means setAdsPaused runs only when the state changes, not on
            // every layout pass.
            if (!mainActivity.adsPaused) {
                mainActivity.setAdsPaused(true);
            }
            // The swap happens only when the D-pad preference is on and the swipe pad is currently
            // visible.
            if (mainActivity.preferences.prefs.getBoolean("useDPad", false) && mainActivity.swipePadLayout != null && mainActivity.dPadLayout != null && mainActivity.swipePadLayout.getVisibility() == View.VISIBLE) {
                mainActivity.swipePadLayout.setVisibility(View.GONE);
                mainActivity.dPadLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mainActivity.adsPaused) {
                mainActivity.setAdsPaused(false);
            }
            View editView = mainActivity.keyboardEdit;
            if (editView != null) {
                editView.clearFocus();
                mainActivity.keyboardEdit.setText("");
            }
            View directEditView = mainActivity.directKeyboardEdit;
            if (directEditView != null) {
                directEditView.clearFocus();
                mainActivity.cancelTextUpdate();
            }
            if (mainActivity.preferences.prefs.getBoolean("useDPad", false) && mainActivity.swipePadLayout != null && mainActivity.dPadLayout != null && mainActivity.dPadLayout.getVisibility() == View.VISIBLE) {
                mainActivity.dPadLayout.setVisibility(View.GONE);
                mainActivity.swipePadLayout.setVisibility(View.VISIBLE);
            }
        }
        mainActivity.lastLayoutHeight = height;
    }
}
