// Stand-in for an obfuscated library type used only by the library code merged into androidx.activity.ReportFullyDrawnExecutorImpl.
package androidx.activity;

public interface ReportFullyDrawnExecutor {
    void execute(Runnable runnable);
}
