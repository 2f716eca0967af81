// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package q3;

public class v_2 {
    public static Object z0;
}
