// Stand-in for an obfuscated library type used only by the library code merged into androidx.activity.PostedValueAction.
package com.ironsource.sdk.controller;

public class v_2 {
    public static void i(v_2 controller, String url) {
    }

    public static class r_2 {
        public static void a(r_2 provider, String data) {
        }
    }
}
