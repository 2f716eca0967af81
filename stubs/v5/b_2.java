// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package v5;

public abstract class b_2 {
    public abstract String f();

    public abstract b_2 g();
}
