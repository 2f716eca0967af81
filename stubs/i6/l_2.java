// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package i6;

import java.util.Comparator;

public abstract class l_2 implements Comparator<q_2> {
    public abstract q_2 c(c_2 name, t_2 value);

    public abstract q_2 d();
}
