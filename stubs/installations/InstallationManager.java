// Stand-in for a library type used only by the library code merged into androidx.activity.PostedAction.
package installations;

public abstract class InstallationManager {
    public abstract void refresh(boolean force);
}
