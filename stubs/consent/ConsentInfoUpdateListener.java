// Stand-in for the consent SDK's success callback of a consent info update.
package consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated();
}
