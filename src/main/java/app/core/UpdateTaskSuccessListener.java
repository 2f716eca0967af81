/*
 * Handles successful update queries for the in-app update manager, with kind choosing the branch.
 * Kind 0 launches the update flow when availability equals 2. Any other kind shows the install
 * snackbar when the install status equals 11.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import appupdate.UpdateInfo;
import appupdate.UpdateOptions;

import com.google.android.gms.tasks.OnSuccessListener;

/* Handles update info results: starts the update flow or shows the install prompt */
public final class UpdateTaskSuccessListener implements OnSuccessListener {
    public final int kind;
    public final InAppUpdateManager manager;

    public UpdateTaskSuccessListener(InAppUpdateManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object result) {
        // Kind 0 handles availability; every other kind value goes to the install status branch.
        switch(kind) {
            case 0: {
                UpdateInfo info = (UpdateInfo) result;

                // Only an availability of 2 goes on; any other value returns without action.
                if(info.availability == 2) {

					PendingIntent pendingIntent = info.intentFor(UpdateOptions.defaults());

                    if(pendingIntent != null) {
                        try {
                            Activity activity = manager.hostActivity;
                            UpdateOptions options = UpdateOptions.defaults();

                            // The update intent may only be launched once
                            if (activity != null && info.intentFor(options) != null && !info.intentUsed) {
                                // The info is marked used before launching, so a repeat result for
                                // the same info object does not start the flow again.
                                info.intentUsed = true;
                                // The result comes back to the host activity's onActivityResult
                                // under request code 1011.
                                activity.startIntentSenderForResult(info.intentFor(options).getIntentSender(),
                                        1011, null, 0, 0, 0, null);
                            }
                        }catch(IntentSender.SendIntentException e) {
                            // A failed launch is only printed. intentUsed stays true, so the same
                            // info is not launched again.
                            e.printStackTrace();
                        }
                    }
                }
                return;
            }

            default: {
                UpdateInfo info = (UpdateInfo) result;
                // Any install status other than 11 is ignored.
                if (info.installStatus == 11) {
                    manager.showUpdateSnackbar();
                }
                return;
            }
        }
    }
}
