// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package q0;

public class s_2 {
}
