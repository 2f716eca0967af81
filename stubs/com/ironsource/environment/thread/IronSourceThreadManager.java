// Stand-in for a library type used only by the library code merged into androidx.activity.PostedAction and s_2.
package com.ironsource.environment.thread;

import java.util.concurrent.CountDownLatch;

public class IronSourceThreadManager {
    public static void b(Runnable runnable, CountDownLatch latch) {
    }

    public static void c(CountDownLatch latch) {
    }
}
