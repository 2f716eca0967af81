// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package f2;

public class g_2 {
}
