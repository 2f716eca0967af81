// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package n8;

import q0.o;

public interface d_2 {
    Object a(o message);
}
