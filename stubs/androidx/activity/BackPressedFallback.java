// Stand-in for an obfuscated library type used only by the library code merged into androidx.activity.ActivityInitializer.
package androidx.activity;

public class BackPressedFallback implements Runnable {
    public BackPressedFallback(ComponentActivity activity, int action) {
    }

    @Override
    public void run() {
    }
}
