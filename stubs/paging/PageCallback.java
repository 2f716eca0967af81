/*
 * Holds only a public host field and has no behavior.
 */
package paging;

// Stand-in for an obfuscated library type used only by the library code merged into androidx.activity.PostedAction: the holder of the intro activity whose pager turns.
public class PageCallback {
    public Object host;
}
