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
 * The value of mode selects the type target is cast to and the action taken; a mode with no branch
 * of its own takes the page-turn branch below.
 */
class PostedAction(@JvmField val mode: Int, @JvmField val target: Any) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // Runs the executor's pending runnable at most once, then clears it so a later draw
                // does not run it again.
                val executor = target as ReportFullyDrawnExecutorImpl
                val runnable = executor.runnable
                if (runnable != null) {
                    runnable.run()
                    executor.runnable = null
                }
            }
            1 -> FullyDrawnReportTask.run(target as FullyDrawnReportTask)
            4 -> {
                val owner = target as ProcessLifecycleOwner
                val lifecycleRegistry = owner.lifecycle as LifecycleRegistry
                val state = lifecycleRegistry.currentState
                // The owner keeps its activity counts private, so its state stands for them:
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
                val work = target as WorkTask
                val section = uw(6, work)
                (work.guard as ExecutionGuard).runGuarded(section)
            }
            6 -> {
                val installations = target as InstallationManager
                installations.refresh(false)
            }
            7 -> IronSourceThreadManager.c(target as CountDownLatch)
            8 -> LevelPlayNativeAd.d(target as LevelPlayNativeAd)
            9 -> {
                val switchListener = target as SettingsSwitchListener
                switchListener.settings.mainActivity.recreate()
            }
            else -> {
                // Moves the intro pager on to the next page.
                val appIntro = (target as PageCallback).host as AppIntro
                val pager = appIntro.viewPager
                val targetPos = pager.getCurrentItem() + 1
                pager.setCurrentItem(targetPos, true)
            }
        }
    }
}
