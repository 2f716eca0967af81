// Stand-in for the consent SDK's consent information: stored status, privacy requirement, privacy form.
package consentimpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import consent.FormError;

import consent.ConsentResultListener;
import consent.PrivacyRequirement;
import consent.RequestParameters;
import worker.TaskRunner;

public final class ConsentInfoStore {
    static final String KEY_STATUS = "consent_status";
    static final String KEY_REQUIREMENT = "privacy_options_requirement";

    public final Object lock = new Object();
    public boolean requested;
    public volatile RequestParameters parameters;
    public final TaskRunner loader = new TaskRunner();
    public final ConsentStorage storage;

    /**
     * Test hooks for the outcome of the next info updates. Plain answer (both unset): no consent
     * needed. consentRequired: status 2 and privacy options REQUIRED. failWith: the request fails
     * with that error and nothing is stored.
     */
    public volatile boolean consentRequired;
    public volatile FormError failWith;

    ConsentInfoStore(Context context) {
        storage = new ConsentStorage(context);
    }

    public PrivacyRequirement getPrivacyRequirement() {
        return PrivacyRequirement.valueOf(
                storage.prefs.getString(KEY_REQUIREMENT, PrivacyRequirement.UNKNOWN.name()));
    }

    /**
     * Stores the outcome of an info update: consent_status 2 and REQUIRED when consent is
     * required, otherwise consent_status 1 and NOT_REQUIRED.
     */
    public void recordUpdate(boolean required) {
        storage.prefs.edit()
                .putInt(KEY_STATUS, required ? 2 : 1)
                .putString(KEY_REQUIREMENT, (required ? PrivacyRequirement.REQUIRED : PrivacyRequirement.NOT_REQUIRED).name())
                .apply();
    }

    /**
     * While consent is required (status 2), shows the consent form: an AlertDialog titled
     * "Consent" whose OK stores the consent as obtained (status 3). The listener gets null when the
     * form is dismissed, or at once when no form is required. Call on the main thread.
     */
    public void loadAndShowConsentFormIfRequired(Activity activity, ConsentResultListener listener) {
        if (storage.prefs.getInt(KEY_STATUS, 0) != 2) {
            listener.onResult(null);
            return;
        }
        // Shows a plain dialog and never answers with an error; the platform loads its configured
        // form from the network and reports load or display failures as a FormError.
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setPositiveButton("OK", (dialog, which) -> storage.prefs.edit().putInt(KEY_STATUS, 3).apply())
                .setOnDismissListener(dialog -> listener.onResult(null))
                .show();
    }

    /**
     * Shows the privacy options: an AlertDialog titled "Privacy options" with an OK button. When it
     * is dismissed, in any way, the listener gets null. Call on the main thread.
     */
    public void showPrivacyOptionsForm(Activity activity, ConsentResultListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy options")
                .setPositiveButton("OK", null)
                .setOnDismissListener(dialog -> listener.onResult(null))
                .show();
    }
}
