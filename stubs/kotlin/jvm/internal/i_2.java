// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package kotlin.jvm.internal;

public class i_2 {
    public static void g(Object value) {
    }
}
