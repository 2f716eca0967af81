// Stand-in for the in-app update library's update manager: answers with the store's current update info.
package appupdate;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import updates.ListenerRegistry;
import updatestate.InstallStateListener;

public final class UpdateManager {
    public final Context context;
    public final ListenerRegistry registry = new ListenerRegistry();
    public final UpdateService service = new UpdateService();

    public UpdateManager(Context context) {
        this.context = context;
    }

    /** A completed task holding the store's update info as it is now. */
    public Task<UpdateInfo> requestUpdateInfo() {
        // Already complete when returned, unlike the Play in-app update library, whose update-info
        // task completes only after the Play Store service answers.
        return Tasks.forResult(UpdateService.currentInfo(context));
    }

    public void unregisterListener(InstallStateListener listener) {
        synchronized (this) {
            synchronized (registry) {
                registry.logger.log("unregisterListener");
                registry.listeners.remove(listener);
                registry.updateReceiverState();
            }
        }
    }
}
