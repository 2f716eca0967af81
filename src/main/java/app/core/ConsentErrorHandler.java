package app.core;

import android.widget.Toast;

import com.google.android.gms.internal.ads.c00;

import consent.ConsentResultListener;

/* Shows a toast when the consent flow reports an error */
public final class ConsentErrorHandler implements ConsentResultListener {
	public final ConsentManager manager;

	public ConsentErrorHandler(ConsentManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(c00 error) {
		// A null error means no toast. Only the error's b field is shown to the user.
		if(error != null) {
			Toast.makeText(manager.activity, error.b, Toast.LENGTH_SHORT).show();
		}
	}
}
