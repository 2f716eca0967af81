/*
 * Click handler for ReprogramButtonsFragment's counter. Mode 0 raises the count up to maxValue and
 * mode 1 lowers it down to minValue; each shows the new value, or a toast at the limit. Any other
 * mode sends the field's number as a consumer report. After a sent report it releases the key,
 * makes the dialog card opaque, vibrates and schedules a DeferredAction 90 ms later on the current
 * looper.
 */
package com.evnerel.developer.bluetoothremote;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public final  class CounterClickListener implements View.OnClickListener {
    public final ReprogramButtonsFragment fragment;
    public final int mode;

    public CounterClickListener(ReprogramButtonsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            default:
                if (fragment.mainActivity != null && fragment.mainActivity.isRemoteReady(true, false)) {
                    // The field must hold a whole number, because parseInt throws on anything
                    // else; e.g. 233 is sent as the string 233,0.
                    int num = Integer.parseInt(fragment.commandText.getText().toString().trim());
                    if (fragment.mainActivity.sendConsumerReport(num + "," + 0)) {
                        fragment.mainActivity.releaseConsumer();
                        fragment.dialogCard.setAlpha(1.0f);
                        fragment.mainActivity.bluetoothHelper.vibrate(false);
                        new Handler(Looper.myLooper()).postDelayed(new DeferredAction(3,this), 90);
                    }
                }
                break;

            case 1:
                if (fragment.count > fragment.minValue) {
                    --fragment.count;
                    fragment.commandText.setText(String.valueOf(fragment.count));
                } else {
                    // isAdded is checked first because requireContext throws once the fragment is
                    // detached.
                    if (fragment.isAdded())
                        Toast.makeText(fragment.requireContext(), "Min Reached", Toast.LENGTH_SHORT).show();
                }
                break;

            case 0:
                if (fragment.count < fragment.maxValue) {
                    ++fragment.count;
                    fragment.commandText.setText(String.valueOf(fragment.count));
                } else {
                    if (fragment.isAdded())
                        Toast.makeText(fragment.requireContext(), "Max Reached", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
