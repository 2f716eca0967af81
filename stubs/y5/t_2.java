// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package y5;

public interface t_2 {
    void c(String errorCode, String errorMessage);
}
