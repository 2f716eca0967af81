// Stand-in for a library type used only by the library code merged into androidx.activity.s_2.
package rolloutstore;

public class StoredAssignment {
    public StoredAssignment(String rolloutId, String parameterKey, String parameterValue, String variantId,
            long templateVersion) {
    }
}
