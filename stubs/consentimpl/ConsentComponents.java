// Stand-in for the consent SDK's component graph: one per application, providing the one consent info store.
package consentimpl;

import android.content.Context;

public final class ConsentComponents {
    private static ConsentComponents instance;

    private final Context appContext;
    public final LazyProvider<ConsentInfoStore> infoProvider;

    private ConsentComponents(Context appContext) {
        this.appContext = appContext;
        infoProvider = new LazyProvider<>(() -> new ConsentInfoStore(appContext));
    }

    /**
     * The components of the application the context belongs to. An app process has one
     * application; under Robolectric each test gets a new one, and with it a fresh store.
     */
    public static synchronized ConsentComponents from(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) app = context;
        if (instance == null || instance.appContext != app) {
            instance = new ConsentComponents(app);
        }
        return instance;
    }
}
