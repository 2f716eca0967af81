// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package l;

public class e_2 {
}
