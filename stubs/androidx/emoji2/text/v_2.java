// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package androidx.emoji2.text;

public class v_2 {
    public v_2(int size) {
    }

    public void a(p_2 glyph, int start, int end) {
    }
}
