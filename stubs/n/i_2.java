// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package n;

public class i_2 {
}
