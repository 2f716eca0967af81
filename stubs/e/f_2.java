// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package e;

public class f_2 implements Runnable {
    public f_2(int kind, Object owner) {
    }

    @Override
    public void run() {
    }
}
