/*
 * Types one character for a TextSendTask that walks a string. The character is looked up first in
 * the plain key table, sent with modifier 0, and then in the shifted table, sent with modifier 2.
 * A character in neither table sends nothing but still costs the pause. A successful send is
 * followed by a key release and the LED card being shown, so each typed character blinks the
 * indicator once. The two modes differ only in how an interrupted sleep is reported.
 */
package com.evnerel.developer.bluetoothremote;

import android.util.Log;

import app.core.KeyCodeTable;

import java.util.function.IntConsumer;

// Sends one character as a key report, then lets the LED indicator go off again.
public final class CharTyper implements IntConsumer {

    public final Runnable task;
    public final int mode;

    public CharTyper(int mode, Runnable task) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void accept(int cp) {

        switch (mode) {
            case 0 -> {
                TextSendTask t = (TextSendTask) task;

                // The values come from String.chars(), which yields UTF-16 code units, so this
                // cast loses nothing.
                char c = (char) cp;

                if (KeyCodeTable.keyCodes.containsKey(c)) {
                    // The report string is "modifier,keycode", so a table code of 4 is sent as
                    // "0,4". The release and the LED only follow when the send reports success.
                    if (t.activity.sendKeyboardReport("0," + KeyCodeTable.getKeyCode(c).intValue())) {
                        t.activity.releaseKeyboard();
                        t.activity.bluetoothHelper.showCardOnUiThread(t.activity.ledCard);
                    }
                } else if (KeyCodeTable.shiftedKeyCodes.containsKey(c)) {
                    // Shifted-table entries use modifier 2 instead of 0; the plain table is
                    // checked first, so a character found there never reaches this branch.
                    if (t.activity.sendKeyboardReport("2," + KeyCodeTable.getShiftedKeyCode(c).intValue())) {
                        t.activity.releaseKeyboard();
                        t.activity.bluetoothHelper.showCardOnUiThread(t.activity.ledCard);
                    }
                }
                try {
                    // The pause runs on the calling thread, so typing n characters takes at least
                    // 60·n ms. It also keeps the LED visible between being shown and hidden.
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The card is hidden even when nothing was sent, so it ends up off after every
                // character.
                t.activity.bluetoothHelper.hideCardOnUiThread(t.activity.ledCard);
            }
            default -> {
                TextSendTask t = (TextSendTask) task;

                char c = (char) cp;

                if (KeyCodeTable.keyCodes.containsKey(c)) {
                    if (t.activity.sendKeyboardReport("0," + KeyCodeTable.getKeyCode(c).intValue())) {
                        t.activity.releaseKeyboard();
                        t.activity.bluetoothHelper.showCardOnUiThread(t.activity.ledCard);
                    }
                } else if (KeyCodeTable.shiftedKeyCodes.containsKey(c)) {
                    if (t.activity.sendKeyboardReport("2," + KeyCodeTable.getShiftedKeyCode(c).intValue())) {
                        t.activity.releaseKeyboard();
                        t.activity.bluetoothHelper.showCardOnUiThread(t.activity.ledCard);
                    }
                }
                try {
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                    Log.e("TAG", "Error sendTextWithEnterKey: " + e);
                }
                t.activity.bluetoothHelper.hideCardOnUiThread(t.activity.ledCard);
            }
        }
    }
}
