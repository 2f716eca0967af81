// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package o5;

public class n0_2 {
    public n0_2(Long baseAddress, Long size, String name, String uuid) {
    }
}
