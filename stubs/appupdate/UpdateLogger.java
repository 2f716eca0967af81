// Stand-in for the in-app update library's logger: formats and writes to logcat.
package appupdate;

import android.util.Log;

import java.util.Locale;

public final class UpdateLogger {
    private final String tag;

    public UpdateLogger(String tag) {
        this.tag = tag;
    }

    public void log(String format, Object... args) {
        Log.i(tag, args.length == 0 ? format : String.format(Locale.US, format, args));
    }
}
