/*
 * Turns drags on a touch pad into numeric direction codes for a SwipeListener, and drags an
 * optional target view along with the finger. A move past 6 pixels picks the dominant axis. Each
 * new direction is reported once, and a delayed runnable reports it again with the hold flag after
 * 900 ms without change. Lifting the finger reports a tap if there was no drag, then code 1, then
 * 7 if the hold had fired, and animates the target back. handler, holdFired and the direction
 * fields are shared by the touch events, the runnable and dispatchDirection.
 */
package com.evnerel.developer.bluetoothremote.helper;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.SwipeListener;

public class SwipeDPadView extends View {

    // Direction codes: 1 finger lifted, 2 up, 3 left, 4 right, 5 down, 6 tap,
    // 7 sent on lift once the delayed runnable has run
    public float downX = -1, downY = -1, deltaX, deltaY;
    public boolean touching = false, dragged = false;
    public SwipeListener listener;
    public View targetView;

    public int currentDirection = 1; // track finger direction
    public int lastDirection = 1;    // track last emitted direction
    /**
     * A Handler built without a Looper uses the looper of the thread that builds the view, so the
     * runnable runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Reports the latest direction with the hold flag set, and marks the hold so that lifting the
     * finger adds code 7.
     */
    public Runnable holdRunnable = () -> {
        holdFired = true;
        if (listener != null) {
            listener.onSwipe(currentDirection, true);
        }
    };
    /**
     * Cleared on every direction change and on every lift, so code 7 only follows a hold in the
     * current gesture.
     */
    public boolean holdFired = false;

    public SwipeDPadView(Context context, AttributeSet attrs) {super(context, attrs);}

    public void setOnSwipeListener(SwipeListener l) {listener = l;}

    public void setViewToMove(View v) {targetView = v;}

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                touching = true;
                dragged = false;
                // Returning true on the down event keeps the following move and up events coming
                // to this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!touching) break;
                deltaX = e.getX() - downX;
                deltaY = e.getY() - downY;

                // The distance is in pixels from the last processed point. A move of (3, 4) is 5
                // and is ignored, while (3, 6) is about 6.7 and counts.
                if ((float) Math.sqrt(deltaX * deltaX + deltaY * deltaY) < 6) break;
                dragged = true;


                // Ties go to the vertical axis. For example, (5, -5) has equal absolute values, so
                // deltaY < 0 gives 2 (up).
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    dispatchDirection(deltaX > 0 ? 4 : 3);
                } else {
                    dispatchDirection(deltaY > 0 ? 5 : 2);
                }

                // Move view visually
                float density = getResources().getDisplayMetrics().density;
                float speedFactor = 0.9f;
                // Dividing by density times 0.9 scales the pixel delta down. At density 2, a
                // deltaX of 18 moves the target 10 pixels.
                float displacementX = deltaX / (density * speedFactor);
                float displacementY = deltaY / (density * speedFactor);
                if (targetView != null) {
                    targetView.setTranslationX(targetView.getTranslationX() + displacementX);
                    targetView.setTranslationY(targetView.getTranslationY() + displacementY);
                }

                // Resetting the origin makes the next delta incremental, so the target's
                // translation builds up step by step.
                downX = e.getX();
                downY = e.getY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching) {
                    // A tap is reported only for a lift with no move past the threshold, never for
                    // a cancelled gesture. The lift code always follows.
                    if (!dragged && e.getAction() == MotionEvent.ACTION_UP) dispatchDirection(6);
                    dispatchDirection(1);

                    // Animate view back
                    if (targetView != null)
                        targetView.animate()
                                .translationX(0)
                                .translationY(0)
                                .setDuration(70)
                                .start();
                }
                // Runs on every up or cancel, even without an active touch, so the next gesture
                // starts from a clean state.
                downX = downY = -1;
                touching = false;
                holdFired = false;
                break;
        }
        // Every event is consumed, including ones ignored above.
        return true;
    }

    public final void dispatchDirection(int newDirection) {
        // Stored before the listener check, so the delayed runnable always reports the newest
        // direction.
        currentDirection = newDirection;

        if (listener == null) return;

        if (newDirection == 6) {
            listener.onSwipe(newDirection, false); // tap always immediate
        } else if (newDirection == 1) {
            if (handler != null && holdRunnable != null)
                handler.removeCallbacks(holdRunnable);

            if (holdFired) {
                listener.onSwipe(7, true);
            }
        } else {
            // Directional: only report changes
            if (lastDirection != newDirection) {

                listener.onSwipe(newDirection, false);

                if (handler != null && holdRunnable != null) {
                    handler.removeCallbacks(holdRunnable);
                    holdFired = false;
                    // Run the delayed runnable 900 ms after the last change
                    handler.postDelayed(holdRunnable, 900);
                }
            }
        }

        // The 6 and 1 codes update this too. After a lift, the first direction of the next gesture
        // is reported even if it matches the one before.
        lastDirection = newDirection;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels the pending runnable, so no report arrives after the view has left its window.
        if (handler != null && holdRunnable != null)
            handler.removeCallbacks(holdRunnable);
    }

}
