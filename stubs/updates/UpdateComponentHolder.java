// Stand-in for the in-app update library's holder of its per-process component.
package updates;

import components.UpdateComponent;

public final class UpdateComponentHolder {
    public static UpdateComponent component;

    private UpdateComponentHolder() {}
}
