// Stand-in for the in-app update library's context holder: the context the update component works in.
package components;

import android.content.Context;

public final class ContextHolder {
    public final Context context;
    public final int kind;

    public ContextHolder(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
