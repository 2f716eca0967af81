// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package o5;

public class s0_2 {
    public s0_2(String processName, Integer pid, Integer importance, Boolean defaultProcess) {
    }
}
