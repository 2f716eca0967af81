/*
 * Types a whole string through CharTyper, one UTF-16 unit at a time, on whichever thread runs this
 * task. Mode 0 types only the text. Any other mode then posts DeferredAction mode 0 to the UI
 * thread, which sends the "0,40" report after the last character.
 */
package com.evnerel.developer.bluetoothremote;

import java.util.stream.IntStream;

public final class TextSendTask implements Runnable {

    public final int mode;
    public final MainActivity activity;
    public final String text;

    public TextSendTask(MainActivity activity, String s, int m) {
        this.mode = m;
        this.activity = activity;
        this.text = s;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                // Each character blocks for at least 60 ms inside CharTyper, so running this on
                // the UI thread would freeze it for the whole string.
                final int[] chars = text.chars().toArray();
                IntStream.of(chars).forEach(new CharTyper(0, this));
            }
            default -> {
                final int[] chars = text.chars().toArray();
                IntStream.of(chars).forEach(new CharTyper(1, this));

                final Runnable enterTask = new DeferredAction(0, this);
                activity.runOnUiThread(enterTask);
            }
        }
    }
}
