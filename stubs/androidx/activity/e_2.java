// Stand-in for an obfuscated library type used only by the library code merged into androidx.activity.ActivityInitializer.
package androidx.activity;

public class e_2 implements Runnable {
    public e_2(ComponentActivity activity, int action) {
    }

    @Override
    public void run() {
    }
}
