/*
 * Copies each touch on a custom button, moves the copy to the centre of the target view and
 * dispatches it there, so the target sees the same down, move and up sequence at one fixed point.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

import com.evnerel.developer.bluetoothremote.MainActivity;

/**
 * A custom button's touches, handed on to the button it is mapped to at that button's centre, so a
 * held press holds the mapped key.
 */
public final class KeyHoldTouchListener implements View.OnTouchListener {
    public final int mode;
    public final View target;
    public final MainActivity activity;

    public KeyHoldTouchListener(int mode, View target, MainActivity activity) {
        this.mode = mode;
        this.target = target;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MotionEvent forwarded = MotionEvent.obtain(event);
        // For a target 200 by 80 pixels the copy lands at (100, 40) in the target's own
        // coordinates, wherever the finger is on the custom button.
        forwarded.setLocation(target.getWidth() / 2f, target.getHeight() / 2f);
        target.dispatchTouchEvent(forwarded);
        forwarded.recycle();
        // Returning true claims every touch, so the custom button's own click handling never runs.
        return true;
    }
}
