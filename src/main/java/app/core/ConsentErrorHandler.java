package app.core;

import android.widget.Toast;

import consent.ConsentResultListener;
import consent.FormError;

/* Shows a toast when the consent flow reports an error */
public final class ConsentErrorHandler implements ConsentResultListener {
	public final ConsentManager manager;

	public ConsentErrorHandler(ConsentManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(FormError error) {
		// A null error means no toast. Only the error's message is shown to the user.
		if(error != null) {
			Toast.makeText(manager.activity, error.message, Toast.LENGTH_SHORT).show();
		}
	}
}
