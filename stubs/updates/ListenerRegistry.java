// Stand-in for the in-app update library's install state listener registry.
package updates;

import java.util.LinkedHashSet;
import java.util.Set;

import appupdate.UpdateLogger;
import updatestate.InstallStateListener;

public final class ListenerRegistry {
    public final UpdateLogger logger = new UpdateLogger("ListenerRegistry");
    public final Set<InstallStateListener> listeners = new LinkedHashSet<>();
    /** Whether install state updates are being received: exactly while a listener is registered. */
    public boolean receiving;

    /** Call with the registry's lock held, after changing listeners. */
    public void updateReceiverState() {
        receiving = !listeners.isEmpty();
    }
}
