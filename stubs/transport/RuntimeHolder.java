// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package transport;

public abstract class RuntimeHolder {
    public Uploader uploader;

    public static RuntimeHolder getInstance() {
        return null;
    }

    public interface Uploader {
        void upload(TransportHandle.SendContext context, int attempt);
    }
}
