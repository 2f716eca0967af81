// Stand-in for a library type used only by the library code merged into androidx.activity.PostedAction.
package scheduling;

public class WorkTask {
    public Object guard;
}
