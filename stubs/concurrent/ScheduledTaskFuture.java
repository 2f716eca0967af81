// Stand-in for a library type used only by the library code merged into androidx.activity.s_2.
package concurrent;

public abstract class ScheduledTaskFuture {
    public static Object state;

    public abstract void complete(Object value);

    public abstract void fail(Exception e);
}
