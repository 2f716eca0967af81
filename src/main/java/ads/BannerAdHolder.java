package ads;

import android.app.Activity;

/** Holds the activity whose ad containers the banners fill. */
public final class BannerAdHolder {
    public final Activity host;

    public BannerAdHolder(Activity host) {
        this.host = host;
    }
}
