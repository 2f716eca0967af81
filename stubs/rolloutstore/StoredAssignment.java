// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package rolloutstore;

public class StoredAssignment {
    public StoredAssignment(String rolloutId, String parameterKey, String parameterValue, String variantId,
            long templateVersion) {
    }
}
