// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package fonts;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceReady(Typeface typeface);
}
