// Stand-in for the consent SDK's persisted consent state, kept in SharedPreferences.
package consentimpl;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentStorage {
    /** "consent_status": 0 unknown, 1 not required, 2 required, 3 obtained. */
    public final SharedPreferences prefs;

    ConsentStorage(Context context) {
        prefs = context.getSharedPreferences("consent_info", Context.MODE_PRIVATE);
    }
}
