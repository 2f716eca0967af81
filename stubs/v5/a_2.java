// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package v5;

public class a_2 {
    public int a;

    public static a_2 a(String code, String message) {
        return null;
    }
}
