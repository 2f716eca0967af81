// Stand-in for the bottom bar of the material snackbar: a frame holding the served SnackbarContentLayout.
package notice;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.ContentViewCallback;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class NoticeBar {
    /** Theme attributes whose resolution picks the material content layout over the design one. */
    public static final int[] themeAttrs = {
            com.google.android.material.R.attr.snackbarButtonStyle,
            com.google.android.material.R.attr.snackbarTextViewStyle,
    };

    public final ViewGroup parent;
    /** The bar's view; its child 0 is the content. */
    public final FrameLayout layout;
    public final ContentViewCallback contentViewCallback;
    /** -2 indefinite, -1 short, 0 long, or milliseconds. */
    public int duration = -1;
    public boolean hasAction;
    public final AccessibilityManager accessibility;
    public final NoticeCallback managerCallback = new NoticeCallback(this);

    public NoticeBar(Context context, ViewGroup parent, SnackbarContentLayout content,
                     ContentViewCallback contentViewCallback) {
        this.parent = parent;
        this.contentViewCallback = contentViewCallback;
        accessibility = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        layout = new FrameLayout(context);
        layout.addView(content);
    }

    /** Whether the bar is on screen, i.e. attached to its parent. */
    public boolean isShown() {
        // This stub checks attachment, unlike the material bar, whose isShown asks the snackbar
        // manager whether the bar is current.
        return layout.getParent() == parent;
    }

    /** Asks the queue to dismiss this bar with the given event (1 action, 2 timeout, 4 consecutive). */
    public void dismiss(int event) {
        NoticeQueue.getInstance().dismiss(managerCallback, event);
    }

    /** Adds the layout to the bottom of the parent. */
    void showView() {
        if (isShown()) return;
        ViewGroup.LayoutParams params;
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            params = lp;
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
        parent.addView(layout, params);
    }

    void hideView() {
        if (isShown()) {
            parent.removeView(layout);
        }
    }
}
