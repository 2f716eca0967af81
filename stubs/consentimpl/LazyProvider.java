// Stand-in for the consent SDK's lazy provider: creates its object on the first get() and keeps it.
package consentimpl;

import java.util.function.Supplier;

public final class LazyProvider<T> {
    private final Supplier<T> factory;
    private T instance;

    public LazyProvider(Supplier<T> factory) {
        this.factory = factory;
    }

    public synchronized T get() {
        if (instance == null) {
            instance = factory.get();
        }
        return instance;
    }
}
