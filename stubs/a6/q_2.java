// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package a6;

public class q_2 {
    public static Object o;
}
