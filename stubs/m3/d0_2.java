// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package m3;

public class d0_2 {
    public static void b(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
