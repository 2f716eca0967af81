package com.evnerel.developer.bluetoothremote;

/**
 * Posts a typed character to MainActivity's echo. Every action value makes the same call, so
 * action does not change the result.
 */
public final class CharSendRunnable implements Runnable {
    public final int action;
    public final char keyChar;
    public final TextInputWatcher service;
    public CharSendRunnable(TextInputWatcher service,char ch,int i) {
        this.action=i;
        this.service=service;
        this.keyChar=ch;
    }
    @Override
    public final void run() {
        switch(this.action){
            case 0:
                this.service.activity.showTypedCharacter(this.keyChar);
                return;
            case 1:
                this.service.activity.showTypedCharacter(this.keyChar);
                return;
            case 2:
                this.service.activity.showTypedCharacter(this.keyChar);
                return;
            default:
                this.service.activity.showTypedCharacter(this.keyChar);
                return;
        }

    }
}
