// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package concurrent;

import android.os.StrictMode;

public class PriorityThreadFactory {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
