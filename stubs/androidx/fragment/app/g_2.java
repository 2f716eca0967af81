// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package androidx.fragment.app;

public interface g_2 {
    void a();
}
