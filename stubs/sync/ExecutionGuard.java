// Stand-in for a library type used only by the library code merged into androidx.activity.n_2.
package sync;

import com.ironsource.uw;

public interface ExecutionGuard {
    void runGuarded(uw section);
}
