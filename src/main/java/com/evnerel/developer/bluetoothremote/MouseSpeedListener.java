/*
 * Seek bar listener that maps each position to a speed from MouseFragment.speedSteps, stores it
 * under mouseSpeed2 and shows it; the other two callbacks do nothing.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.SeekBar;

public final class MouseSpeedListener implements SeekBar.OnSeekBarChangeListener {
    public final MouseFragment fragment;

    public MouseSpeedListener(MouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("TAG", "onProgressChanged: " + progress);
        // The check keeps the index inside the six-entry table; e.g. position 4 sets 2.5. fromUser
        // is ignored, so changes made in code are saved too.
        if (progress >= 0 && progress <= 5) {
            fragment.speed = fragment.speedSteps[progress];
            SharedPreferences.Editor editor = fragment.prefs.editor;
            editor.putFloat("mouseSpeed2", fragment.speed);
            // commit writes the preference synchronously on the calling thread.
            editor.commit();
            fragment.speedText.setText(String.valueOf(fragment.speed));
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }
}
