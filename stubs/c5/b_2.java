// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package c5;

public class b_2 {
    public b_2(int kind, Object owner) {
    }
}
