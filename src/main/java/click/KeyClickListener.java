package click;

import android.view.View;

import com.evnerel.developer.bluetoothremote.MainActivity;

/** A custom button's click, handed on to the button it is mapped to. */
public final class KeyClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;
    public final View target;

    public KeyClickListener(MainActivity activity, int mode, View target) {
        this.activity = activity;
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.performClick();
    }
}
