// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package g5;

public class e_2 {
    public static Object j1;
}
