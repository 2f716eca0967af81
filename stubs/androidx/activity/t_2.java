// Stand-in for an obfuscated library type used only by the library code merged into androidx.activity.PostedAction.
package androidx.activity;

public class t_2 {
    public static void a(t_2 owner) {
    }
}
