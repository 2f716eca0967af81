// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package o5;

public class w1_2 {
}
