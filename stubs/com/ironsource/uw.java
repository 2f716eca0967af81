// Stand-in for an obfuscated library type used only by the library code merged into androidx.activity.PostedAction.
package com.ironsource;

public class uw {
    public uw(int action, Object target) {
    }
}
