// Stand-in for an obfuscated library type used only by the library code merged into androidx.activity.PostedAction.
package androidx.activity;

public class FullyDrawnReportTask {
    public static void run(FullyDrawnReportTask owner) {
    }
}
