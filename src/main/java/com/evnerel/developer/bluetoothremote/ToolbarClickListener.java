/*
 * Click handler for the activity's toolbar and keyboard buttons; the action code fixed at
 * construction picks one of fourteen branches. Codes 0 and 5 open the mouse pad and code 10 the
 * number pad, each after disableTemporarily and an isRemoteReady check. Codes 2, 3, 11 and the
 * default can send a fixed keyboard report, then releaseKeyboard, and give feedback only when the
 * send succeeded. Code 4 offers the clipboard's plain text for sending in a themed confirmation
 * dialog. Codes 6 to 9 defer a step, show popup menus or open Bluetooth settings, and codes 12 and
 * the default send the typed text.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.bluetooth.RemoteController;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.core.AppPreferences;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public ToolbarClickListener(MainActivity activity, int mode) {
        this.action = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        switch (action){
            case 0: {
                // The mouse pad dialog is shown through a new transaction tagged MouseFragment,
                // and only when isRemoteReady(true, false) returns true.
                RemoteController.disableTemporarily(v, 70);
                if (activity.isRemoteReady(true, false)) {
                    DialogFragment dialog = new MouseFragment();
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    dialog.show(transaction, "MouseFragment");
                }
                return;
            }
            case 1:
                RemoteController.simulateClick(activity.directKeyboardEdit);
                if(!activity.adsPaused) {
                    activity.setAdsPaused(true);
                }
                return;
            case 2:
                // cancelTextUpdate runs before the report, whether or not the send succeeds.
                activity.cancelTextUpdate();
                // The report string "0,42" is sent as one key report. releaseKeyboard, the blink
                // and the vibration follow only when that send succeeded, and the symbol is echoed
                // only while directKeyboardEdit has focus.
                if (activity.sendKeyboardReport("0,42")) {
                    activity.releaseKeyboard();
                    activity.bluetoothHelper.blinkCard(activity.ledCard);
                    activity.bluetoothHelper.vibrate(false);
                    if (activity.directKeyboardEdit.hasFocus()) {
                        activity.showTypedCharacter('\u232B');
                    }
                }
                return;
            case 3:
                activity.cancelTextUpdate();
                if (activity.sendKeyboardReport("0,40")) {
                    activity.releaseKeyboard();
                    activity.bluetoothHelper.blinkCard(activity.ledCard);
                    activity.bluetoothHelper.vibrate(false);
                    if (activity.directKeyboardEdit.hasFocus()) {
                        activity.showTypedCharacter('\u23CE');
                    }
                }
                return;
            case 4: {
                String textToPaste = null;
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Text is taken only from the first item of the primary clip, and only when the
                // clip description is missing or lists plain text; otherwise textToPaste stays
                // null.
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    ClipData clip = clipboard.getPrimaryClip();
                    ClipDescription description = clipboard.getPrimaryClipDescription();
                    if ((description == null || description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
                            && clip != null && clip.getItemCount() > 0) {
                        CharSequence text = clip.getItemAt(0).getText();
                        if (text != null) {
                            textToPaste = text.toString();
                        }
                    }
                }
                // Missing or empty clipboard text ends the click without a dialog.
                if (!(textToPaste == null) && !textToPaste.isEmpty()) {
                    RemoteController helper = activity.bluetoothHelper;
                    // The helper's tertiary field is cast to AppPreferences to read the stored
                    // theme name.
                    String themeName = ((AppPreferences) helper.tertiary).getThemeName();
                    int nightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    // "System" follows the device night mode, otherwise only "White Blue" is a light theme
                    boolean isLightTheme = true;
                    if (themeName.equals("System")) {
                        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                            isLightTheme = false;
                        }
                    } else {
                        isLightTheme = themeName.equals("White Blue");
                    }
                    // Example: theme "System" with night mode on gives the dark dialog style, and
                    // any name other than "System" or "White Blue" also gives the dark style.
                    int dialogTheme = isLightTheme ? R.style.Theme_Material3_Light_Dialog_Alert : R.style.Theme_Material3_Dark_Dialog_Alert;
                    // The dialog shows the full pasted text as its message; Send passes it to
                    // ConfirmTextDialogListener with this listener, and Cancel uses
                    // DismissDialogListener.
                    new MaterialAlertDialogBuilder(activity, dialogTheme)
                            .setTitle("Send Pasted Text to Device?").setMessage(textToPaste)
                            .setPositiveButton("Send", new ConfirmTextDialogListener(this, textToPaste))
                            .setNegativeButton("Cancel", new DismissDialogListener()).show();
                }
                return;
            }
            case 5: {
                RemoteController.disableTemporarily(v, 70);
                if (activity.isRemoteReady(true, false)) {
                    DialogFragment dialog = new MouseFragment();
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    dialog.show(transaction, "MouseFragment");
                }
                return;
            }
            case 6:
                // The popup menu button is disabled for 1000 ms, and DeferredAction with code 1
                // runs 50 ms later on a Handler bound to the current thread's looper.
                RemoteController.disableTemporarily(activity.popupMenuButton, 1000);
                new Handler().postDelayed(new DeferredAction(1, this), 50);
                return;
            case 7:
                activity.appsPopupMenu.show();
                return;
            case 8:
                activity.toolsPopupMenu.show();
                return;
             case 9:
                 try{
                     // Any exception from starting the settings screen, such as no activity
                     // handling the intent, is caught and shown as a long toast.
                     Intent intent=new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                     activity.startActivity(intent);

                 }
                 catch(Exception e){
                     Toast.makeText(activity,"Error: Unable to Launch, Please Pair Device Manually From Bluetooth Settings",Toast.LENGTH_LONG ).show();     }
                return;
            case 10: {
                RemoteController.disableTemporarily(v, 70);
                if (activity.isRemoteReady(true, false)) {
                    DialogFragment dialog = new NumPadFragment();
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    dialog.show(transaction, "NumPadFragment");
                }
                return;
            }
            case 11:
                // If keyboardEdit holds text, this branch only clears the field; the "0,42" key
                // report is sent only when the field is already empty.
                if (!activity.keyboardEdit. getText().toString().isEmpty()) {
                    activity.keyboardEdit.setText(null);
                } else if (activity.sendKeyboardReport("0,42")) {
                    activity.releaseKeyboard();
                    activity.bluetoothHelper.vibrate(false);
                    activity.bluetoothHelper.blinkCard(activity.ledCard);
                }
                return;
            case 12:
                // Sends the text through sendTextAsync but leaves the field filled, unlike the
                // default branch.
                if (!activity.keyboardEdit. getText().toString().isEmpty()) {
                    MainActivity.sendTextAsync(activity, activity.keyboardEdit. getText().toString());
                    activity.bluetoothHelper.vibrate(false);
                }
                return;
            default:
                if (!activity.keyboardEdit. getText().toString().isEmpty()) {
                    // The text is copied into inputText before the field is cleared, so clearing
                    // cannot change what the TextSendTask thread, started with mode 1, sends. An
                    // empty field sends the "0,40" key report instead.
                    String inputText = activity.keyboardEdit. getText().toString();
                    new Thread(new TextSendTask(activity,inputText, 1)).start();
                    activity.keyboardEdit.setText(null);
                    activity.bluetoothHelper.vibrate(false);
                } else if (activity.sendKeyboardReport("0,40")) {
                    activity.releaseKeyboard();
                    activity.bluetoothHelper.blinkCard(activity.ledCard);
                    activity.bluetoothHelper.vibrate(false);
                }
                return;
        }
    }
}
