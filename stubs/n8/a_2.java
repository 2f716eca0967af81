// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package n8;

public class a_2 {
    public a_2(int capacity, Object onUndeliveredElement) {
    }
}
