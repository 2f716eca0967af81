// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package rollouts;

public class AssignmentValue {
    public String rolloutId;
    public String parameterKey;
    public String parameterValue;
    public String variantId;
    public long templateVersion;
}
