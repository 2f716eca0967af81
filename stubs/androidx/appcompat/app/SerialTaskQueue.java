// Stand-in for an obfuscated library type used only by the library code merged into androidx.activity.PostedValueAction.
package androidx.appcompat.app;

public interface SerialTaskQueue {
    void scheduleNext();
}
