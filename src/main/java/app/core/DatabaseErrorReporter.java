package app.core;

import android.app.Activity;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import database.Database;
import database.DbReference;

/**
 * Writes error reports to the remote database, one node per message. A message already stored
 * gets its new report under a pushed key (see RequestCallback).
 */
public final class DatabaseErrorReporter {
    public final Activity activity;
    public final DbReference rootReference;
    public String lastMessage;

    public DatabaseErrorReporter(Activity activity) {
        this.activity = activity;
        rootReference = Database.getInstance().getReference();
    }

    public void logToRemote(String tag, String message) {
        lastMessage = message;
        rootReference.child(message).addListenerForSingleValueEvent(new RequestCallback(this, tag));
    }

    /** Writes tag, message and detail with the device and app version under ref. */
    public static void report(DatabaseErrorReporter reporter, DbReference ref, String tag, String message, String detail) {
        Map<String, Object> report = new HashMap<>();
        report.put("tag", tag);
        report.put("message", message);
        report.put("detail", detail);
        report.put("device", Build.MANUFACTURER + " " + Build.MODEL + ", SDK " + Build.VERSION.SDK_INT);
        report.put("time", System.currentTimeMillis());
        ref.setValue(report);
    }

    public static void reportSimpleError(DatabaseErrorReporter reporter, DbReference ref, String label) {
        report(reporter, ref, label, reporter.lastMessage, null);
    }
}
