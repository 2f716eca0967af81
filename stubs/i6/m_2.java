// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package i6;

public class m_2 {
    public final t_2 a;
    public final Object b;
    public final l_2 c;

    public m_2(t_2 a, l_2 c) {
        this(a, c, null);
    }

    public m_2(t_2 a, l_2 c, Object b) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public m_2 g(c_2 key, t_2 node) {
        return null;
    }
}
