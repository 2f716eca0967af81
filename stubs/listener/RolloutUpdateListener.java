// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package listener;

public class RolloutUpdateListener {
    public Object metadata;
}
