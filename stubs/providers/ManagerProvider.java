// Stand-in for the in-app update library's manager provider: creates the one update manager on first use.
package providers;

import components.ContextHolder;

import appupdate.UpdateManager;

public final class ManagerProvider {
    private final ContextHolder contextHolder;
    private UpdateManager manager;

    public ManagerProvider(ContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }

    public synchronized UpdateManager get() {
        if (manager == null) {
            manager = new UpdateManager(contextHolder.context);
        }
        return manager;
    }
}
