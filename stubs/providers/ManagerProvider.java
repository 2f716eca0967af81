// Stand-in for the in-app update library's manager provider: creates the one update manager on first use.
package providers;

import androidx.emoji2.text.n_2;

import appupdate.UpdateManager;

public final class ManagerProvider {
    private final n_2 contextHolder;
    private UpdateManager manager;

    public ManagerProvider(n_2 contextHolder) {
        this.contextHolder = contextHolder;
    }

    public synchronized UpdateManager get() {
        if (manager == null) {
            manager = new UpdateManager(contextHolder.context);
        }
        return manager;
    }
}
