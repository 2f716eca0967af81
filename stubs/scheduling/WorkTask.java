// Stand-in for a library type used only by the library code merged into androidx.activity.n_2.
package scheduling;

public class WorkTask {
    public Object guard;
}
