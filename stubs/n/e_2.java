// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package n;

public class e_2 {
    public e_2(int capacity, int kind) {
    }
}
