// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package f2;

import j1.p_2;

public class b_2 {
    public b_2(Object owner, p_2 database, int kind) {
    }
}
