// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package l8;

public interface r0_2 {
}
