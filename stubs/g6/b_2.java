// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package g6;

import a6.f_2;
import i6.c_2;
import i6.l_2;
import i6.m_2;
import i6.t_2;
import q3.d3_2;

public interface b_2 {
    m_2 a(m_2 oldSnap, m_2 newSnap, d3_2 accumulator);

    p3.a_2 e();

    boolean g();

    l_2 h();

    m_2 j(m_2 snap, t_2 priority);

    m_2 l(m_2 snap, c_2 key, t_2 child, f_2 path, a_2 source, d3_2 accumulator);
}
