package app.core;

import com.evnerel.developer.bluetoothremote.MainActivity;
import com.evnerel.developer.bluetoothremote.StatusListener;

import consent.ConsentResultListener;
import consent.FormError;
import consent.PrivacyRequirement;

/**
 * Handles the result of the consent flow: logs errors, initializes ads and enables the privacy menu.
 */
public final class ConsentResultHandler implements ConsentResultListener {
	public final ConsentManager manager;
	public final StatusListener callback;

	public ConsentResultHandler(ConsentManager manager, StatusListener callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onResult(FormError error) {
		// Errors are logged only when a callback exists. The steps below still run after an error.
		if(error != null && callback != null)
			StatusListener.logError(String.format("%s, %s", "Code " + error.errorCode, error.message));

		// consentHandled is shared with ConsentManager.requestConsent, so initAds runs at most
		// once, whichever path gets here first.
		if(!manager.consentHandled) {
			manager.consentHandled = true;
			if(callback != null) callback.initAds();
		}

		// privacyMenuHandled guards the privacy menu in the same way, so it is enabled at most once.
		if(manager.consentInfo.getPrivacyRequirement() == PrivacyRequirement.REQUIRED && !manager.privacyMenuHandled) {
			manager.privacyMenuHandled = true;

			if(callback != null) {
				MainActivity mainActivity = callback.activity;
				mainActivity.privacyMenuEnabled = true;
				mainActivity.enablePrivacyMenu();
			}
		}
	}
}
