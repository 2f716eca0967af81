// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package j1;

public abstract class p_2 {
    public abstract void b();

    public abstract void c();

    public abstract void f();

    public abstract void h();
}
