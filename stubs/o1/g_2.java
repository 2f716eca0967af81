// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package o1;

public interface g_2 {
    void d(int index);

    void e(int index, String value);

    void g();
}
