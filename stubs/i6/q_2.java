// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package i6;

public class q_2 {
    public static q_2 c;

    public final c_2 a;

    public q_2(c_2 a, t_2 node) {
        this.a = a;
    }
}
