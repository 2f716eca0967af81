// Stand-in for the in-app update library's context holder: the context the update component works in.
package androidx.emoji2.text;

import android.content.Context;

public final class n_2 {
    public final Context context;
    public final int kind;

    public n_2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
