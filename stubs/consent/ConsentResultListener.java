// Stand-in for the consent SDK's result callback: null on success, the error otherwise.
package consent;

import com.google.android.gms.internal.ads.c00;

public interface ConsentResultListener {
    void onResult(c00 error);
}
