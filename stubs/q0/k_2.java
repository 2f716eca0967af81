// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package q0;

public class k_2 {
    public k_2(q_2 onComplete, Object owner, r_2 start, int kind) {
    }
}
