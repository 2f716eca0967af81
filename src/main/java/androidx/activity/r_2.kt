package androidx.activity

import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.SavedStateViewModelFactory

import kotlin.jvm.internal.Lambda

class r_2(@JvmField val f: ComponentActivity, @JvmField val e: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (e) {
        0 -> {
            val application = f.application
            // defaultArgs is null when there is no intent or it has no extras.
            val defaultArgs = f.intent?.extras
            SavedStateViewModelFactory(application, f, defaultArgs)
        }
        1 -> f.reportFullyDrawn()
        2 -> {
            val executor = f.mReportFullyDrawnExecutor
            // The reporter's callback is case 1, which calls reportFullyDrawn().
            val statusDrawable = r_2(f, 1)
            FullyDrawnReporter(executor) { statusDrawable() }
        }
        else -> {
            val dispatcher = OnBackPressedDispatcher(e_2(f, 1))
            // Below API 33 no back-invoker observer is added. From a background thread the
            // dispatcher is returned before the posted registration runs.
            if (Build.VERSION.SDK_INT >= 33) {
                val currentLooper = Looper.myLooper()
                val mainLooper = Looper.getMainLooper()
                // The back invoker observer has to be added on the main thread.
                if (currentLooper == mainLooper) {
                    f.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_CREATE) dispatcher.setOnBackInvokedDispatcher(f.onBackInvokedDispatcher) })
                } else {
                    Handler(Looper.getMainLooper()).post(s_2(f, 0, dispatcher))
                }
            }
            dispatcher
        }
    }
}
