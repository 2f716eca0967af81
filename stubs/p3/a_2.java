// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package p3;

import a6.f_2;
import c5.b_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import i6.c_2;
import i6.m_2;
import i6.t_2;
import q3.d3_2;

public class a_2 implements Continuation<Object, Object> {
    public a_2(int kind, Object owner) {
    }

    public void a(m_2 oldSnap, m_2 newSnap, d3_2 accumulator) {
    }

    public void d(b_2 listener) {
    }

    public m_2 l(m_2 snap, c_2 key, t_2 child, f_2 path, g6.a_2 source, d3_2 accumulator) {
        return null;
    }

    @Override
    public Object then(Task<Object> task) {
        return null;
    }
}
