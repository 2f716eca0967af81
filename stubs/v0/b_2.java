// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package v0;

public abstract class b_2 extends c_2 {
}
