// Stand-in for a library type used only by the library code merged into androidx.activity.PostedAction.
package sync;

import com.ironsource.uw;

public interface ExecutionGuard {
    void runGuarded(uw section);
}
