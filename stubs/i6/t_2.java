// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package i6;

public interface t_2 {
    boolean n();

    t_2 u(t_2 node);

    boolean isEmpty();
}
