// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package q3;

public class d3_2 {
}
