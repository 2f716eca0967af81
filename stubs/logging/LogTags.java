// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package logging;

public class LogTags {
    public static String tag(String name) {
        return name;
    }
}
