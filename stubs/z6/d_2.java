// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package z6;

public class d_2 {
}
