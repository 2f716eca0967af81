/*
 * Maps a direction code from the swipe pad to a consumer report string and sends it through
 * MainActivity. The vibration and the LED card, both driven through bluetoothHelper, follow only
 * when the send succeeds.
 */
package swipe;

import app.core.SwipeListener;

import com.evnerel.developer.bluetoothremote.MainActivity;

/**
 * Turns the swipe pad's directions into the D-pad's consumer keys: a swipe taps the arrow, a tap
 * sends command (OK or its remap), a hold keeps the arrow down until the finger lifts.
 */
public final class SwipeCommandListener implements SwipeListener {
    public final MainActivity activity;
    public final int mode;
    public final String command;

    public SwipeCommandListener(MainActivity activity, int mode, String command) {
        this.activity = activity;
        this.mode = mode;
        this.command = command;
    }

    @Override
    public void onSwipe(int direction, boolean held) {
        String code;
        switch (direction) {
            case 2: code = "66,0"; break;   // up
            case 3: code = "68,0"; break;   // left
            case 4: code = "69,0"; break;   // right
            case 5: code = "67,0"; break;   // down
            case 6: code = command; break;  // tap
            case 7:
                // lift after a hold: release the held arrow
                activity.releaseConsumer();
                activity.bluetoothHelper.hideCardOnUiThread(activity.ledCard);
                return;
            // Codes outside 2 to 7 send nothing and give no feedback.
            default:
                return;
        }
        // For example, direction 2 with held false sends "66,0", vibrates, releases at once and
        // blinks the card. With held true the card stays shown and the release waits for direction
        // 7. A failed send skips all of this, so nothing is left held.
        if (activity.sendConsumerReport(code)) {
            activity.bluetoothHelper.vibrate(held);
            if (held) {
                activity.bluetoothHelper.showCardOnUiThread(activity.ledCard);
            } else {
                activity.releaseConsumer();
                activity.bluetoothHelper.blinkCard(activity.ledCard);
            }
        }
    }
}
