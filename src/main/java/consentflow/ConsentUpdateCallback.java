/*
 * Logs why a consent info request failed, using a fixed text when no FormError is given. On the
 * first request it also starts a network watch on the shared ConsentManager: it stores the system
 * ConnectivityManager and a new NetworkCallbackHandler on the manager, registers that handler for
 * default-network changes and sets pendingDisconnect.
 */
package consentflow;

import android.content.Context;
import android.net.ConnectivityManager;

import app.bluetooth.NetworkCallbackHandler;
import app.core.ConsentManager;

import com.evnerel.developer.bluetoothremote.StatusListener;
import consent.FormError;

import consent.ConsentResultListener;

/**
 * Failure callback of the consent info request. After a failed first request the network is
 * watched, and the request runs again once a network is available.
 */
public final class ConsentUpdateCallback implements ConsentResultListener {
    public final ConsentManager manager;
    public final StatusListener callback;
    public final boolean isFirstCall;

    public ConsentUpdateCallback(ConsentManager manager, StatusListener callback, boolean isFirstCall) {
        this.manager = manager;
        this.callback = callback;
        this.isFirstCall = isFirstCall;
    }

    @Override
    public void onResult(FormError error) {
        StatusListener.logError(error == null ? "Consent request failed" : "Code " + error.errorCode + ", " + error.message);
        // The null check keeps a later failure from registering a second callback while the
        // manager already holds one.
        if (isFirstCall && manager.networkCallback == null) {
            manager.connectivityManager = (ConnectivityManager) manager.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.networkCallback = new NetworkCallbackHandler(manager);
            manager.connectivityManager.registerDefaultNetworkCallback(manager.networkCallback);
            manager.pendingDisconnect = true;
        }
    }
}
