// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package components;

import inject.ValueProvider;

import java.util.HashSet;
import java.util.Set;

public class LazyValueSet {
    public Set<Object> values;
    public final Set<ValueProvider> pendingProviders = new HashSet<>();
}
