// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package concurrent;

public abstract class ScheduledTaskFuture {
    public abstract void complete(Object value);

    public abstract void fail(Exception e);
}
