package app.core;

import android.app.Activity;
import android.net.ConnectivityManager;

import app.bluetooth.NetworkCallbackHandler;
import com.evnerel.developer.bluetoothremote.MainActivity;
import com.evnerel.developer.bluetoothremote.StatusListener;

import callbacks.DispatchCallback;
import consent.PrivacyRequirement;
import consent.RequestParameters;
import consentflow.ConsentUpdateCallback;
import consentimpl.ConsentComponents;
import consentimpl.ConsentInfoStore;
import requests.ConsentRequestTask;
import worker.TaskRunner;

/**
 * Manages the in-app flow for user consent collection, ad initialization, and privacy UI.
 */
public final class ConsentManager {
	public final ConsentInfoStore consentInfo;
	public final Activity activity;
	public final Activity hostActivity;

	// State flags to track the current status of the consent process
	public boolean pendingDisconnect = false;
	public boolean consentHandled;
	public boolean privacyMenuHandled;

	public StatusListener callback;
	public NetworkCallbackHandler networkCallback = null;
	public ConnectivityManager connectivityManager = null;

	public ConsentManager(Activity activity) {
		this.activity = activity;
		hostActivity = activity;

		consentInfo = ConsentComponents.from(activity).infoProvider.get();
	}

	/**
	 * Queues the consent info update on the loader's executor, then checks the stored state right
	 * away without waiting for the task. The result handlers may repeat these checks later;
	 * consentHandled and privacyMenuHandled stop them from acting twice.
	 */
	public void requestConsent(boolean isFirstCall, StatusListener callback) {
		this.callback = callback;

		RequestParameters builder = new RequestParameters();
		builder.underAgeOfConsent = false;
		RequestParameters params = new RequestParameters(builder);

		try {
			DispatchCallback dispatchCallback = new DispatchCallback(this, 8, callback);
			ConsentUpdateCallback updateCallback = new ConsentUpdateCallback(this, callback, isFirstCall);
			// requested is set under the lock before the task is queued, so the read below sees it
			// even if the task has not run yet.
			synchronized (consentInfo.lock) {
				consentInfo.requested = true;
			}
			consentInfo.parameters = params;
			TaskRunner loader = consentInfo.loader;
			ConsentRequestTask task = new ConsentRequestTask(loader, activity, params, dispatchCallback, updateCallback);
			loader.executor.execute(task);
		}catch(Exception e) {
			// A failure to build or queue the task is only logged. Execution still reaches the
			// stored-status check.
			if(callback != null)
				StatusListener.logError("Consent Crash: " + e.getMessage());
		}

		boolean requested;
		synchronized (consentInfo.lock) {
			requested = consentInfo.requested;
		}
		// Without a recorded request the status is taken as 0 and nothing starts here. Only
		// statuses 1 and 3 count as existing consent.
		int status = requested ? consentInfo.storage.prefs.getInt("consent_status", 0) : 0;

		// If we already have consent (e.g., from a previous session), initialize immediately
		if((status == 1 || status == 3) && !consentHandled) {
			consentHandled = true;
			if(callback != null) callback.initAds();

			// Monitoring marked by pendingDisconnect is torn down once ads have been initialized.
			if(pendingDisconnect) stopNetworkMonitoring();
		}

		// If the user needs to provide consent via a Privacy Options button
		if(consentInfo.getPrivacyRequirement() == PrivacyRequirement.REQUIRED && !privacyMenuHandled) {
			privacyMenuHandled = true;

			if(callback != null) {
				MainActivity mainActivity = callback.activity;
				mainActivity.privacyMenuEnabled = true;
				mainActivity.enablePrivacyMenu();
			}
		}
	}

	/**
	 * Shows the privacy options form; an error it reports is shown as a toast.
	 */
	public void openPrivacyOptionsForm() {
		consentInfo.showPrivacyOptionsForm(activity, new ConsentErrorHandler(this));
	}

	/**
	 * Unregisters the network callback and clears the references.
	 */
	public void stopNetworkMonitoring() {
		// Returns without changes when either reference is missing, so repeated calls do nothing.
		// In that case pendingDisconnect stays as it was.
		if(connectivityManager == null || networkCallback == null) {
			return;
		}

		connectivityManager.unregisterNetworkCallback(networkCallback);
		connectivityManager = null;
		networkCallback = null;
		pendingDisconnect = false;
	}
}
