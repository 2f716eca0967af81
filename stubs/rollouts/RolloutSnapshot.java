// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package rollouts;

import java.util.Set;

public class RolloutSnapshot {
    public Set<Object> assignments;
}
