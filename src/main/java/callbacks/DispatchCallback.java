package callbacks;

import app.core.ConsentManager;
import app.core.ConsentResultHandler;

import com.evnerel.developer.bluetoothremote.StatusListener;

import consent.ConsentInfoUpdateListener;

/**
 * Success callback of the consent info request (mode 8): shows the consent form when one is
 * required, then ConsentResultHandler finishes the flow.
 */
public final class DispatchCallback implements ConsentInfoUpdateListener {
    public final ConsentManager manager;
    public final int mode;
    public final StatusListener callback;

    public DispatchCallback(ConsentManager manager, int mode, StatusListener callback) {
        this.manager = manager;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onConsentInfoUpdated() {
        manager.consentInfo.loadAndShowConsentFormIfRequired(manager.activity, new ConsentResultHandler(manager, callback));
    }
}
