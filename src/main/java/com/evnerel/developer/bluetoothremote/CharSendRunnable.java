/*
 * Runnable that hands one character to the activity of a TextInputWatcher through
 * showTypedCharacter. The action code is stored, but every case, including the default, makes that
 * same call, so any value gives the same result.
 */
package com.evnerel.developer.bluetoothremote;

public final class CharSendRunnable implements Runnable {
    public final int action;
    public final char keyChar;
    public final TextInputWatcher watcher;
    public CharSendRunnable(TextInputWatcher watcher,char keyChar,int action) {
        this.action=action;
        this.watcher=watcher;
        this.keyChar=keyChar;
    }
    @Override
    public final void run() {
        switch(this.action){
            case 0:
                this.watcher.activity.showTypedCharacter(this.keyChar);
                return;
            case 1:
                this.watcher.activity.showTypedCharacter(this.keyChar);
                return;
            case 2:
                this.watcher.activity.showTypedCharacter(this.keyChar);
                return;
            default:
                this.watcher.activity.showTypedCharacter(this.keyChar);
                return;
        }

    }
}
