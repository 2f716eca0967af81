// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package rolloutstore;

import metadata.SessionMetadata;

import java.util.List;
import java.util.concurrent.Callable;

public class PersistRolloutsTask implements Callable<Object> {
    public PersistRolloutsTask(SessionMetadata metadata, int action, List<Object> assignments) {
    }

    @Override
    public Object call() {
        return null;
    }
}
