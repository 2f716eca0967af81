// Stand-in for the in-app update library's update info: availability, install status and the update intent.
package appupdate;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UpdateInfo {
    /** 1 not available, 2 available. */
    public final int availability;
    /** 0 unknown, 4 installed, 11 downloaded. */
    public final int installStatus;
    /** Set by the caller once the update intent has been started. */
    public boolean intentUsed;

    private final Context context;
    private PendingIntent intent;

    UpdateInfo(Context context, int availability, int installStatus) {
        this.context = context;
        this.availability = availability;
        this.installStatus = installStatus;
    }

    /** The intent that starts the update (the app's store page), or null when none is available. */
    public synchronized PendingIntent intentFor(UpdateOptions options) {
        if (availability != 2) {
            return null;
        }
        if (intent == null) {
            // This stub's intent opens the package's store page; the Play in-app update library's
            // update intent starts its own update flow instead.
            Intent view = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName()));
            intent = PendingIntent.getActivity(context, 0, view, PendingIntent.FLAG_IMMUTABLE);
        }
        return intent;
    }
}
