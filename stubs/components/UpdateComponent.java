// Stand-in for the in-app update library's component: provides the update manager.
package components;

import providers.ManagerProvider;

public final class UpdateComponent {
    public final ManagerProvider managerProvider;

    public UpdateComponent(ContextHolder contextHolder) {
        managerProvider = new ManagerProvider(contextHolder);
    }
}
