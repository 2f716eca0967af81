/*
 * Builds one per-activity object chosen by mode. Mode 0 gives a SavedStateViewModelFactory, mode 1
 * reports the activity fully drawn, and mode 2 gives a FullyDrawnReporter on the activity's report
 * executor. Any other mode gives an OnBackPressedDispatcher.
 */
package androidx.activity

import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.SavedStateViewModelFactory

import kotlin.jvm.internal.Lambda

class ActivityInitializer(@JvmField val activity: ComponentActivity, @JvmField val mode: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (mode) {
        0 -> {
            val application = activity.application
            // extras is null when there is no intent or it carries no extras, and the factory then
            // gets null default args.
            val defaultArgs = activity.intent?.extras
            SavedStateViewModelFactory(application, activity, defaultArgs)
        }
        1 -> activity.reportFullyDrawn()
        2 -> {
            val executor = activity.mReportFullyDrawnExecutor
            val reportFullyDrawn = ActivityInitializer(activity, 1)
            // The reporter's callback runs a mode-1 instance, so calling it ends in
            // activity.reportFullyDrawn().
            FullyDrawnReporter(executor) { reportFullyDrawn() }
        }
        else -> {
            val dispatcher = OnBackPressedDispatcher(BackPressedFallback(activity, 1))
            // On API 33 and up, the dispatcher is also tied to the platform back dispatcher once
            // ON_CREATE arrives. Below 33, it keeps only the fallback.
            if (Build.VERSION.SDK_INT >= 33) {
                val currentLooper = Looper.myLooper()
                val mainLooper = Looper.getMainLooper()
                // The back invoker observer has to be added on the main thread.
                if (currentLooper == mainLooper) {
                    activity.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_CREATE) dispatcher.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher) })
                } else {
                    // Off the main thread, PostedValueAction mode 0 adds the same observer later
                    // on the main looper, so the dispatcher may be returned before it is attached.
                    Handler(Looper.getMainLooper()).post(PostedValueAction(activity, 0, dispatcher))
                }
            }
            dispatcher
        }
    }
}
