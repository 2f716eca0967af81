// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package androidx.activity;

public class h_2 {
    public static void v(Object value) {
    }
}
