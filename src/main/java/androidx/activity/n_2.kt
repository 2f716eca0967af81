package androidx.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner

import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.uw
import com.evnerel.developer.bluetoothremote.helper.AppIntro
import com.evnerel.developer.bluetoothremote.SettingsSwitchListener

import installations.InstallationManager
import paging.PageCallback
import scheduling.WorkTask
import sync.ExecutionGuard

import java.util.concurrent.CountDownLatch

/**
 * The value of a selects the type b is cast to and the action taken; an a with no branch of its
 * own takes the page-turn branch below.
 */
class n_2(@JvmField val a: Int, @JvmField val b: Any) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                // Runs the pending runnable of o at most once, then clears it so a later draw does
                // not run it again.
                val executor = b as o
                val runnable = executor.b
                if (runnable != null) {
                    runnable.run()
                    executor.b = null
                }
            }
            1 -> t_2.a(b as t_2)
            4 -> {
                val registry = b as ProcessLifecycleOwner
                val instance = ProcessLifecycleOwner.get()
                val lifecycleRegistry = registry.lifecycle as LifecycleRegistry
                val state = lifecycleRegistry.currentState
                // The served owner keeps its activity counts private, so its state stands for them:
                // ON_PAUSE is sent only from RESUMED, and ON_STOP only from STARTED, which the pause
                // leads to in the same run, so a pause is always dispatched before any stop.
                if (state == Lifecycle.State.RESUMED) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (lifecycleRegistry.currentState == Lifecycle.State.STARTED) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                }
            }
            5 -> {
                val work = b as WorkTask
                val section = uw(6, work)
                (work.guard as ExecutionGuard).runGuarded(section)
            }
            6 -> {
                val loadCancel = b as InstallationManager
                val lock = InstallationManager.lock
                loadCancel.refresh(false)
            }
            7 -> IronSourceThreadManager.c(b as CountDownLatch)
            8 -> LevelPlayNativeAd.d(b as LevelPlayNativeAd)
            9 -> {
                val switchListener = b as SettingsSwitchListener
                switchListener.settings.mainActivity.recreate()
            }
            else -> {
                // Moves the intro pager on to the next page.
                val introActivity = (b as PageCallback).host
                val appIntro = introActivity as AppIntro
                val pager = appIntro.viewPager
                // From page 2 this moves to page 3.
                val targetPos = pager.getCurrentItem() + 1
                pager.setCurrentItem(targetPos, true)
            }
        }
    }
}
