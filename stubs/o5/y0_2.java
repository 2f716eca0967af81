// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package o5;

public class y0_2 {
    public y0_2(Integer platform, String version, String buildVersion, Boolean jailbroken) {
    }
}
