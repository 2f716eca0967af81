// Stand-in for a library type used only by the library code merged into androidx.activity.n_2.
package installations;

public abstract class InstallationManager {
    public static final Object lock = new Object();

    public abstract void refresh(boolean force);
}
