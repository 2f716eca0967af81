// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package j1;

public abstract class b_2 {
    public abstract void e(Object entity);
}
