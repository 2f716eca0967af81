package app.bluetooth;

import android.net.ConnectivityManager;
import android.net.Network;

import app.core.ConsentManager;

/** Runs the consent request again, once, when a network becomes available. */
public final class NetworkCallbackHandler extends ConnectivityManager.NetworkCallback {
    public final ConsentManager manager;

    public NetworkCallbackHandler(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAvailable(Network network) {
        manager.activity.runOnUiThread(() -> {
            manager.stopNetworkMonitoring();
            manager.requestConsent(false, manager.callback);
        });
    }
}
