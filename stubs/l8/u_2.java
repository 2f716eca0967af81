// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package l8;

public interface u_2 {
    ScopeContext f();

    interface ScopeContext {
        Object e(Object key);
    }
}
