// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package o5;

public class v0_2 {
    public v0_2(w1_2 rolloutVariant, String parameterKey, String parameterValue, Long templateVersion) {
    }
}
