// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package a6;

public class f_2 {
}
