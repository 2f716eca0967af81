// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package v5;

import q3.n3_2;

public interface j_2 {
    void b(n3_2 snapshot);

    void d(a_2 error);
}
