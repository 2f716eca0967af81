// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package q0;

public class l_2 {
    public l_2(Object owner, Object continuation) {
    }
}
