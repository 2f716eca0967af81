// Stand-in for the in-app update library's install state listener; the app's listener adds no methods.
package updatestate;

public interface InstallStateListener {
}
