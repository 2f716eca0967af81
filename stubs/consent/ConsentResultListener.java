// Stand-in for the consent SDK's result callback: null on success, the error otherwise.
package consent;


public interface ConsentResultListener {
    void onResult(FormError error);
}
