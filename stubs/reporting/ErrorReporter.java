// Stand-in for the crash reporting service: keeps reported throwables in a list tests can read.
package reporting;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ErrorReporter {
    private static ErrorReporter instance;

    /** Every reported throwable, oldest first. */
    public final List<Throwable> reports = Collections.synchronizedList(new ArrayList<>());

    private ErrorReporter() {}

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public void report(Throwable throwable) {
        Log.w("ErrorReporter", "reported", throwable);
        reports.add(throwable);
    }
}
