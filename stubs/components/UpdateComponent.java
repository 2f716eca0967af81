// Stand-in for the in-app update library's component: provides the update manager.
package components;

import androidx.emoji2.text.n_2;

import providers.ManagerProvider;

public final class UpdateComponent {
    public final ManagerProvider managerProvider;

    public UpdateComponent(n_2 contextHolder) {
        managerProvider = new ManagerProvider(contextHolder);
    }
}
