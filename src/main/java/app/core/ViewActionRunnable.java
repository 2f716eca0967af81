/*
 * Applies one view change picked by the action code. 0 re-enables the view, 1 and 2 set alpha to
 * zero, and 3 restores full alpha. Any other code sets the view GONE and resets alpha to 1.
 */
package app.core;

import android.util.Log;
import android.view.View;

/** Helper class that changes some view's settings when needed */
public final class ViewActionRunnable implements Runnable {
    public final int action;
    public final View target;

    public ViewActionRunnable(View target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        switch(action) {
            case 0:
                // Enabling is wrapped so that a failure is logged instead of thrown.
                try {
                    target.setEnabled(true);
                }catch (Exception e) {
                    Log.e("TAG", "preventDoubleClick release error: " + e);
                }
                return;

            case 1:
                target.setAlpha(0);
                return;

            case 2:
                target.setAlpha(0);
                return;

            case 3:
                target.setAlpha(1);
                return;

            default:
                    target.setVisibility(View.GONE);
                    target.setAlpha(1);
        }
    }
}
