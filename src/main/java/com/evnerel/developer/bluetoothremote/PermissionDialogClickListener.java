/*
 * Dialog button handler that runs one permission or settings step chosen by mode and passes the
 * stored request code on. Mode 0 asks the Bluetooth helper to request enabling, mode 1 requests
 * the notification permission and mode 2 requests the Bluetooth connect permission. Any other mode
 * opens this app's details page in system settings through startActivityForResult. Only mode 1 and
 * the settings path call dismiss here.
 */
package com.evnerel.developer.bluetoothremote;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final int requestCode;
    public PermissionDialogClickListener(MainActivity activity, int code, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.requestCode = code;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0 -> {
                activity.bluetoothHelper.requestBluetoothEnable(this.requestCode);
            }
            case 1 -> {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, this.requestCode);
                dialog.dismiss();
            }
            case 2 -> {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, this.requestCode);
            }
            default -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, this.requestCode);
                dialog.dismiss();
            }
        }
    }
}
