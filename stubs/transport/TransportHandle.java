// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package transport;

import priority.SendPriority;

public class TransportHandle {
    public SendContext sendContext;

    public interface SendContext {
        SendContext withPriority(SendPriority priority);
    }
}
