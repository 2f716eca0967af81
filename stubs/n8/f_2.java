// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package n8;

public class f_2 {
}
