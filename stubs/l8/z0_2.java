// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package l8;

import q0.k_2;

public abstract class z0_2 {
    public abstract void E(boolean onCancelling, boolean invokeImmediately, k_2 handler);
}
