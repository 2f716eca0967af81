// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package g6;

public class a_2 {
}
