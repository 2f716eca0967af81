// Stand-in for a library type used only by the library code merged into androidx.activity.s_2.
package fonts;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceReady(Typeface typeface);
}
