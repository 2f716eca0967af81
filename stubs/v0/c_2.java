// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package v0;

import java.nio.ByteBuffer;

public abstract class c_2 {
    public int a;
    public ByteBuffer b;

    public abstract int a(int vtableOffset);
}
