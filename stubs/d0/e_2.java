// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package d0;

public interface e_2 {
    void f();
}
