// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package i6;

public class c_2 {
    public static c_2 b;
    public static c_2 c;
}
