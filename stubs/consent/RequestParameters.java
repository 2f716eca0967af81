// Stand-in for the consent SDK's request parameters; the no-arg form serves as the builder.
package consent;

public final class RequestParameters {
    public boolean underAgeOfConsent;

    public RequestParameters() {}

    /** Copies the builder's settings. */
    public RequestParameters(RequestParameters builder) {
        underAgeOfConsent = builder.underAgeOfConsent;
    }
}
