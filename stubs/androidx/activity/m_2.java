// Stand-in for an obfuscated library type used only by the library code merged into androidx.activity.o.
package androidx.activity;

public interface m_2 {
    void execute(Runnable runnable);
}
