// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package components;

import inject.ValueProvider;

public class SingleUseProvider {
    public static final ValueProvider empty = () -> null;

    public ValueProvider delegate = empty;
    public Handler pendingHandler;

    public interface Handler {
        void handle(ValueProvider provider);
    }
}
