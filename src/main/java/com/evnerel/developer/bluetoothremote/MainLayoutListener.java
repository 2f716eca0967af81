package com.evnerel.developer.bluetoothremote;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Infers whether the soft keyboard is open from layout height changes. Pauses ads and swaps the
 * swipe pad for the D-pad while it is open.
 */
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
        boolean hasFocus = directEdit != null ? directEdit.hasFocus() : false;
        if (!hasFocus && (view = mainActivity.keyboardEdit) != null) {
            hasFocus = view.hasFocus();
        }
        // A shrinking layout while an input field has focus means the soft keyboard is open
        if (height < mainActivity.lastLayoutHeight + 100 && hasFocus) {
            keyboardShown = true;
        }
        // Example: a previous height of 1800 and a current height of 1000 gives 1000 < 1900, so
        // the keyboard counts as shown. Any height below previous + 100 passes, including an
        // unchanged 1800, as long as a field has focus.
        if (keyboardShown) {
            if (!mainActivity.adsPaused) {
                mainActivity.setAdsPaused(true);
            }
            // Visibility 0 is VISIBLE and 8 is GONE. The swap happens only when the D-pad
            // preference is on and the swipe pad is currently visible.
            if (mainActivity.preferences.prefs.getBoolean("useDPad", false) && (view = mainActivity.swipePadLayout) != null && mainActivity.dPadLayout != null && view.getVisibility() == 0) {
                mainActivity.swipePadLayout.setVisibility(8);
                mainActivity.dPadLayout.setVisibility(0);
            }
        } else {
            if (mainActivity.adsPaused) {
                mainActivity.setAdsPaused(false);
            }
            // Once the keyboard is gone, both fields lose focus, so later passes see it as closed
            // until a field is focused again. Unsent keyboard text is discarded.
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
            if (mainActivity.preferences.prefs.getBoolean("useDPad", false) && (view = mainActivity.swipePadLayout) != null && mainActivity.dPadLayout != null && mainActivity.dPadLayout.getVisibility() == 0) {
                mainActivity.dPadLayout.setVisibility(8);
                mainActivity.swipePadLayout.setVisibility(0);
            }
        }
        // Stored last, so the next pass compares against this height.
        mainActivity.lastLayoutHeight = height;
    }
}
