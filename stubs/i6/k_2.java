// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package i6;

public abstract class k_2 implements t_2 {
    public static k_2 e;
}
