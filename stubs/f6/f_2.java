// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package f6;

import i6.c_2;
import i6.l_2;
import i6.t_2;

public class f_2 {
    public t_2 a;
    public c_2 b;
    public t_2 c;
    public c_2 d;
    public l_2 e;

    public boolean b() {
        return a != null;
    }
}
