// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package metadata;

public class SessionMetadata {
    public Object assignmentList;
    public Object worker;
}
