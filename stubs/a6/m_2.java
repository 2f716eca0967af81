// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package a6;

import s5.a_2;

import java.util.List;

public abstract class m_2 {
    public a_2 f;
    public HandlerHolder h;

    public static void b(m_2 repo, String operation, f_2 path, v5.a_2 error) {
    }

    public abstract void g(List<Object> events);

    public abstract void h(a_2 tree);

    public abstract void i(f_2 path);

    public abstract void k(a_2 tree);

    public static class HandlerHolder {
        public Target b;
    }

    public static class Target {
        public Object b;
    }
}
