/*
 * Turns gyroscope readings into relative mouse movement. Rotation about the z axis drives x and
 * rotation about the x axis drives y, both negated, scaled by ten times the pad's speed and
 * truncated to int. Example: a z rate of 0.5 with speed 2 gives x = (int)(-0.5 × 20) = -10.
 */
package com.evnerel.developer.bluetoothremote;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class GyroSensorListener implements SensorEventListener {
    public final MouseFragment pad;
    public GyroSensorListener(MouseFragment pad) {
        this.pad = pad;
    }
    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            float deltaX = -event.values[2];
            float deltaY = -event.values[0];
            int x = (int) (deltaX * (pad.speed * 10));
            int y = (int) (deltaY * (pad.speed * 10));
            MouseFragment.sendMouseButtonsReport(false,false, false, x, y, 0);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
