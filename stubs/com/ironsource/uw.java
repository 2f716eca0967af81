// Stand-in for an obfuscated library type used only by the library code merged into androidx.activity.n_2.
package com.ironsource;

public class uw {
    public uw(int action, Object target) {
    }
}
