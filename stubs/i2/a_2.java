// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package i2;

public class a_2 {
}
