// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package j1;

import o1.g_2;

public abstract class u_2 {
    public abstract g_2 a();

    public abstract void c(g_2 statement);
}
