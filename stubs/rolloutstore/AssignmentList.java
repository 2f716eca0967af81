// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package rolloutstore;

import java.util.List;

public abstract class AssignmentList {
    public abstract boolean update(List<StoredAssignment> assignments);

    public abstract List<Object> toReportList();
}
