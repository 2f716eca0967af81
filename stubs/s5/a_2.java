// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package s5;

import a6.f_2;

public abstract class a_2 {
    public abstract a_2 k(f_2 path);
}
