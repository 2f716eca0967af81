package com.evnerel.developer.bluetoothremote;

import android.view.MotionEvent;
import android.view.View;

/**
 * A repeat long press installs this. On lift or cancel it clears the fragment's increasing flag in
 * mode 0 or its decreasing flag in other modes, then removes itself.
 */
public final class ResetFlagTouchListener  implements View.OnTouchListener {
    public final View.OnLongClickListener listener;
    public final int mode;

    public ResetFlagTouchListener(View.OnLongClickListener listener,int mode) {
        this.mode = mode;
        this.listener = listener;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode){
            case 0  :
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    RepeatLongClickListener l = (RepeatLongClickListener) listener;
                    l.fragment.increasing = false; // reset increasing flag on release
                    v.setOnTouchListener(null);
                }
                break;
            default:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    RepeatLongClickListener l = (RepeatLongClickListener) listener;
                    l.fragment.decreasing = false; // reset decreasing flag on release
                    v.setOnTouchListener(null);
                }
        }

        return false; // false so normal click still works
    }
}
