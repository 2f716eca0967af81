package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import com.evnerel.developer.bluetoothremote.MainActivity;

/**
 * MainActivity's back callback (mode 1): the app closes, and appClosing keeps the direct keyboard's
 * watcher quiet while it does. A started service keeps running.
 */
public final class l0_2 extends OnBackPressedCallback {
    public final int mode;
    public final Object target;

    public l0_2(int mode, Object target, boolean enabled) {
        super(enabled);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void handleOnBackPressed() {
        MainActivity activity = (MainActivity) target;
        MainActivity.appClosing = true;
        activity.finish();
    }
}
