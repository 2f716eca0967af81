package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import appupdate.UpdateManager;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.evnerel.developer.bluetoothremote.R;

import notice.ActionClickWrapper;
import notice.NoticeBar;
import notice.NoticeCallback;
import notice.NoticeQueue;
import notice.NoticeRecord;

/**
 * Helper class that handles in-app updates.
 * Draws Snackbar UI.
 */
public final class InAppUpdateManager {
	public InAppUpdateListener listener;
	public Task updateTask;
	public UpdateManager appUpdateManager;
	/**
	 * Must be set before showUpdateSnackbar. If it is null, no parent is found and the method
	 * throws.
	 */
	public View anchorView;

	public final Activity activity, hostActivity;

	public InAppUpdateManager(Activity activity) {
		this.activity = activity;

		hostActivity = activity;
	}

	/**
	 * Displays a Snackbar notification informing the user that an update has been downloaded.
	 * Provides an "Install" action button to complete the flow.
	 */
	public void showUpdateSnackbar() {
		View view = anchorView;
		ViewGroup parent = null;
		// Walk up from the anchor to a CoordinatorLayout or the content frame
		do {
			// A CoordinatorLayout or the android.R.id.content frame ends the walk. Any other
			// FrameLayout is kept as a fallback, and higher ones replace it, so the topmost
			// FrameLayout wins when neither is found.
			if (view instanceof CoordinatorLayout) {
				parent = (ViewGroup) view;
				break;
			}
			if (view instanceof FrameLayout) {
				if (view.getId() == android.R.id.content) {
					parent = (ViewGroup) view;
					break;
				}
				parent = (ViewGroup) view;
			}
			if (view != null) {
				ViewParent viewParent = view.getParent();
				if (viewParent instanceof View) {
					view = (View) viewParent;
				} else {
					view = null;
				}
			}
		} while (view != null);
		// Reached when the anchor is null or has no FrameLayout or CoordinatorLayout above it.
		if (parent == null) {
			throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
		}
		Context context = parent.getContext();

		LayoutInflater inflater = LayoutInflater.from(context);
		TypedArray a = context.obtainStyledAttributes(NoticeBar.themeAttrs);
		int backgroundTintResId = a.getResourceId(0, -1);
		int actionTextColorAlphaResId = a.getResourceId(1, -1);
		a.recycle();

		// The material layout is used only when both theme attributes resolve. If either is -1,
		// the design layout is used instead.
		int layoutId = (backgroundTintResId != -1 && actionTextColorAlphaResId != -1) ?
				R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include;

		// attachToRoot is false, so the view is not added to parent at this point.
		SnackbarContentLayout content = (SnackbarContentLayout) inflater.inflate(layoutId, parent, false);

		NoticeBar snackbar = new NoticeBar(context, parent, content, content);
		TextView messageView = ((SnackbarContentLayout) snackbar.layout.getChildAt(0))
				.getMessageView();
		messageView.setText("App update has been downloaded");

		// With an indefinite duration the calculation below always gives LENGTH_INDEFINITE.
		snackbar.duration = Snackbar.LENGTH_INDEFINITE;

		// Attach click action for "Install" button
		View.OnClickListener listener = new InstallClickListener(this);
		Button actionView = ((SnackbarContentLayout)
				snackbar.layout.getChildAt(0)).getActionView();
		if (TextUtils.isEmpty("Install")) {
			actionView.setVisibility(View.GONE);
			actionView.setOnClickListener(null);
			snackbar.hasAction = false;
		} else {
			snackbar.hasAction = true;
			actionView.setVisibility(View.VISIBLE);
			actionView.setText("Install");
			actionView.setOnClickListener(new ActionClickWrapper(snackbar, 0, listener));
		}

		// Set action button text color
		int actionColor = Color.parseColor("#FFFF00");
		actionView.setTextColor(actionColor);

		// Queue the Snackbar for display
		NoticeQueue snackbarManager = NoticeQueue.getInstance();
		// Any duration other than LENGTH_INDEFINITE is adjusted. From API 29 it becomes the
		// accessibility recommended timeout, with icons and text plus controls when there is an
		// action. Earlier versions switch to LENGTH_INDEFINITE when there is an action and touch
		// exploration is on.
		int duration = snackbar.duration != Snackbar.LENGTH_INDEFINITE ?
				(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? snackbar.accessibility
						.getRecommendedTimeoutMillis(snackbar.duration,
						(snackbar.hasAction ? AccessibilityManager.FLAG_CONTENT_CONTROLS : 0) |
						AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT) :
						(snackbar.hasAction && snackbar.accessibility.isTouchExplorationEnabled()) ?
						Snackbar.LENGTH_INDEFINITE : snackbar.duration) : Snackbar.LENGTH_INDEFINITE;

		NoticeCallback managerCallback = snackbar.managerCallback;
		synchronized (snackbarManager.lock) {
			// If this bar is already showing, only its duration is updated and its timeout
			// rescheduled.
			if (snackbarManager.isCurrent(managerCallback)) {
				NoticeRecord current = snackbarManager.current;
				current.duration = duration;
				snackbarManager.handler.removeCallbacksAndMessages(current);
				snackbarManager.scheduleTimeout(snackbarManager.current);
			} else {
				// Otherwise the bar becomes next. An existing next record for the same callback is
				// reused instead of adding a second one.
				NoticeRecord next = snackbarManager.next;
				if ((next != null) && (managerCallback != null) &&
						(next.callback.get() == managerCallback)) {
					snackbarManager.next.duration = duration;
				} else {
					snackbarManager.next = new NoticeRecord(duration, managerCallback);
				}

				NoticeRecord current = snackbarManager.current;
				// With nothing showing, or when cancelling the current bar returns false, next is
				// shown at once. Otherwise showNext is not called here.
				if ((current == null) ||
						!snackbarManager.cancel(current, Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE)) {
					snackbarManager.current = null;
					snackbarManager.showNext();
				}
			}
		}
	}
}
