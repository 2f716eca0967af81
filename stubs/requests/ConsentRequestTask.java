// Stand-in for the consent SDK's consent info update request: plainly answers "no consent needed".
package requests;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import consent.FormError;

import consent.ConsentInfoUpdateListener;
import consent.ConsentResultListener;
import consent.PrivacyRequirement;
import consent.RequestParameters;
import consentimpl.ConsentComponents;
import consentimpl.ConsentInfoStore;
import worker.TaskRunner;

public final class ConsentRequestTask implements Runnable {
    public final TaskRunner loader;
    public final Activity activity;
    public final RequestParameters params;
    public final ConsentInfoUpdateListener onSuccess;
    public final ConsentResultListener onFailure;

    public ConsentRequestTask(TaskRunner loader, Activity activity, RequestParameters params,
                              ConsentInfoUpdateListener onSuccess, ConsentResultListener onFailure) {
        this.loader = loader;
        this.activity = activity;
        this.params = params;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    /**
     * Updates the store (see ConsentInfoStore's test hooks for the outcome), then answers on the
     * main looper: onSuccess after a stored update, onFailure with the error otherwise.
     */
    @Override
    public void run() {
        ConsentInfoStore store = ConsentComponents.from(activity).infoProvider.get();
        Handler main = new Handler(Looper.getMainLooper());
        FormError error = store.failWith;
        if (error != null) {
            main.post(() -> onFailure.onResult(error));
            return;
        }
        store.recordUpdate(store.consentRequired);
        main.post(onSuccess::onConsentInfoUpdated);
    }
}
