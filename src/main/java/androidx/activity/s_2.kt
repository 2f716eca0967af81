package androidx.activity

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.os.Looper
import android.os.StrictMode
import android.text.Editable
import android.util.Log

import androidx.appcompat.app.o0_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.profileinstaller.ProfileInstallerInitializer

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.sdk.controller.v_2
import com.evnerel.developer.bluetoothremote.BluetoothRemoteService
import com.evnerel.developer.bluetoothremote.CharSendRunnable
import com.evnerel.developer.bluetoothremote.TextInputWatcher
import com.evnerel.developer.bluetoothremote.MainActivity

import components.LazyValueSet
import components.SingleUseProvider
import concurrent.PriorityThreadFactory
import concurrent.ScheduledTaskFuture
import app.bluetooth.RemoteController
import fonts.TypefaceCallback
import handlers.ContextRunnable
import handlers.HandlerFactory
import inject.ValueProvider
import app.core.KeyCodeTable
import listener.RolloutUpdateListener
import logging.LogTags
import metadata.SessionMetadata
import priority.SendPriority
import reports.ReportSendQueue
import rollouts.AssignmentValue
import rollouts.RolloutSnapshot
import rolloutstore.AssignmentFactory
import rolloutstore.AssignmentList
import rolloutstore.PersistRolloutsTask
import rolloutstore.StoredAssignment
import shared.ValueHolder
import transport.RuntimeHolder
import transport.TransportHandle

import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * As in n_2, the value of a fixes how b and c are cast and what is done with them, so each a must
 * be paired with matching values.
 */
class s_2(@JvmField val b: Any, @JvmField val a: Int, @JvmField val c: Any) : Runnable {

    override fun run() {
        when (a) {
            0 -> {
                val activity = b as ComponentActivity
                val dispatcher = c as OnBackPressedDispatcher
                activity.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_CREATE) dispatcher.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher) })
            }
            1 -> {
                val tracker = b as o0_2
                val command = c as Runnable
                try {
                    command.run()
                } finally {
                    // Runs even if command throws.
                    tracker.a()
                }
            }
            2 -> {
                val handler = b as TypefaceCallback
                val typeface = c as Typeface
                handler.onTypefaceReady(typeface)
            }
            3 -> {
                val installer = b as ProfileInstallerInitializer
                val context = c as Context
                val mainHandler = HandlerFactory.create(Looper.getMainLooper())
                // Starts the delayed work 5 to 6 seconds from now.
                val delay = (5000 + java.util.Random().nextInt(Math.max(1000, 1))).toLong()
                mainHandler.postDelayed(ContextRunnable(context, 0), delay)
            }
            4 -> {
                val service = b as JobInfoSchedulerService
                val params = c as JobParameters
                val tag = JobInfoSchedulerService.a
                // false means the job is not rescheduled.
                service.jobFinished(params, false)
            }
            5 -> {
                val providerWrapper = b as SingleUseProvider
                val generated = c as ValueProvider
                // A second call fails here, before the pending handler is touched.
                if (providerWrapper.delegate !== SingleUseProvider.empty) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The handler is taken and the delegate is set under one lock. The handler is
                // invoked only after the lock is released.
                val handler = synchronized(providerWrapper) {
                    val old = providerWrapper.pendingHandler
                    providerWrapper.pendingHandler = null
                    providerWrapper.delegate = generated
                    old
                }
                handler.handle(generated)
            }
            6 -> {
                val set = b as LazyValueSet
                val generated = c as ValueProvider
                synchronized(set) {
                    // While values is null, the provider is queued without being evaluated.
                    // Otherwise get() runs now, while the set's lock is held.
                    if (set.values == null) {
                        set.pendingProviders.add(generated)
                    } else {
                        set.values.add(generated.get())
                    }
                }
            }
            8 -> {
                val executor = b as PriorityThreadFactory
                val command = c as Runnable
                // Priority and thread policy are applied to the current thread and are not reset
                // after command returns.
                android.os.Process.setThreadPriority(executor.priority)
                val policy = executor.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                command.run()
            }
            9 -> {
                val callable = b as Callable<*>
                val task = c as ValueHolder
                try {
                    // Any Exception from call() fails the future instead of propagating. Other
                    // Throwables are not caught.
                    val value = callable.call()
                    val handler = task.value as ScheduledTaskFuture
                    val tag = ScheduledTaskFuture.state
                    handler.complete(value)
                } catch (e: Exception) {
                    val handler = task.value as ScheduledTaskFuture
                    val tag = ScheduledTaskFuture.state
                    handler.fail(e)
                }
            }
            10 -> {
                val executor = b as ReportSendQueue
                val latch = c as CountDownLatch
                // Failures while sending are swallowed, so the latch below is always counted down
                // and the waiter is released.
                try {
                    val transport = executor.transport
                    val priority = SendPriority.HIGHEST
                    if (transport is TransportHandle) {
                        val intent = transport.sendContext.withPriority(priority)
                        RuntimeHolder.getInstance().uploader.upload(intent, 1)
                    } else {
                        val tag = LogTags.tag("ForcedSender")
                        if (Log.isLoggable(tag, Log.WARN)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
                        }
                    }
                } catch (ignored: Exception) {
                }
                latch.countDown()
            }
            11 -> {
                val holder = b as RolloutUpdateListener
                val state = c as RolloutSnapshot
                val rolloutsState = holder.metadata as SessionMetadata
                val rollouts = state.assignments
                // Sized to the snapshot, with one stored entry per assignment, kept in the same
                // order.
                val assignments = ArrayList<StoredAssignment>(rollouts.size)
                for (rollout in rollouts) {
                    val entry = rollout as AssignmentValue
                    val factory = AssignmentFactory.instance
                    // Parameter values longer than 256 characters are cut off.
                    val parameterValue = if (entry.parameterValue.length > 256) entry.parameterValue.substring(0, 256) else entry.parameterValue
                    assignments.add(
                        StoredAssignment(
                            entry.rolloutId,
                            entry.parameterKey,
                            parameterValue,
                            entry.variantId,
                            entry.templateVersion
                        )
                    )
                }
                synchronized(rolloutsState.assignmentList) {
                    // The persistence task is queued only when update() returns true. It is built
                    // from the list read under the same lock.
                    if ((rolloutsState.assignmentList as AssignmentList).update(assignments)) {
                        val reportRollouts = (rolloutsState.assignmentList as AssignmentList).toReportList()
                        val ps = rolloutsState.worker as RemoteController
                        ps.enqueueTask(PersistRolloutsTask(rolloutsState, 0, reportRollouts))
                    }
                }
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "Updated Crashlytics Rollout State", null)
                }
            }
            12 -> {
                val runnable = b as Runnable
                val latch = c as CountDownLatch
                IronSourceThreadManager.b(runnable, latch)
            }
            13 -> {
                val ad = b as LevelPlayNativeAd
                val error = c as IronSourceError
                LevelPlayNativeAd.b(ad, error)
            }
            14 -> {
                val controller = b as v_2
                val url = c as String
                v_2.i(controller, url)
            }
            15 -> {
                val provider = b as v_2.r_2
                val data = c as String
                com.ironsource.sdk.controller.v_2.r_2.a(provider, data)
            }
            else -> {
                // Sends the newly typed characters as key presses.
                val watcher = b as TextInputWatcher
                val s = c as Editable
                // An empty text sends nothing and leaves the clear timer untouched.
                if (s.isNotEmpty()) {
                    // A delta of exactly 1 is treated as one typed character. Any other delta,
                    // including a deletion, takes the loop below.
                    val delta = s.length - watcher.lastText.length
                    val activity: MainActivity = watcher.activity
                    if (delta == 1) {
                        val typedChar = s[s.length - 1]
                        activity.mainHandler.removeCallbacks(activity.clearRunnable)
                        // Characters found in neither table are skipped without sending a report.
                        if (KeyCodeTable.keyCodes.containsKey(typedChar)) {
                            activity.mainHandler.post(CharSendRunnable(watcher, typedChar, 0))
                            // Codes from the unshifted table use the prefix "0,", and codes from
                            // the shifted table use "2,".
                            val sent = activity.sendKeyboardReport(
                                "0," + KeyCodeTable.getKeyCode(typedChar)
                            )
                            if (sent) {
                                // After each successful key report, a two-byte zero report is sent
                                // on report ID 1.
                                BluetoothRemoteService.hidDevice.sendReport(
                                    BluetoothRemoteService.connectedDevice,
                                    1,
                                    byteArrayOf(0, 0)
                                )
                                activity.bluetoothHelper.restoreCardAlpha(activity.ledCard)
                            }
                        } else if (KeyCodeTable.shiftedKeyCodes.containsKey(typedChar)) {
                            activity.mainHandler.post(CharSendRunnable(watcher, typedChar, 1))
                            val sent = activity.sendKeyboardReport(
                                "2," + KeyCodeTable.getShiftedKeyCode(typedChar)
                            )
                            if (sent) {
                                BluetoothRemoteService.hidDevice.sendReport(
                                    BluetoothRemoteService.connectedDevice,
                                    1,
                                    byteArrayOf(0, 0)
                                )
                                activity.bluetoothHelper.restoreCardAlpha(activity.ledCard)
                            }
                        }
                        // A single character cancels the pending clear instead of restarting it.
                        activity.cancelTextUpdate()
                    } else {
                        // Only characters past the old length are sent: going from "ab" to "abcd"
                        // sends indices 2 and 3. If the text shrank, the range is empty.
                        for (i in watcher.lastText.length until s.length) {
                            val typedChar = s[i]
                            if (KeyCodeTable.keyCodes.containsKey(typedChar)) {
                                activity.mainHandler.post(CharSendRunnable(watcher, typedChar, 2))
                                val sent = activity.sendKeyboardReport(
                                    "0," + KeyCodeTable.getKeyCode(typedChar)
                                )
                                if (sent) {
                                    BluetoothRemoteService.hidDevice.sendReport(
                                        BluetoothRemoteService.connectedDevice,
                                        1,
                                        byteArrayOf(0, 0)
                                    )
                                    activity.bluetoothHelper.restoreCardAlpha(activity.ledCard)
                                }
                            } else if (KeyCodeTable.shiftedKeyCodes.containsKey(typedChar)) {
                                activity.mainHandler.post(CharSendRunnable(watcher, typedChar, 3))
                                val sent = activity.sendKeyboardReport(
                                    "2," + KeyCodeTable.getShiftedKeyCode(typedChar)
                                )
                                if (sent) {
                                    BluetoothRemoteService.hidDevice.sendReport(
                                        BluetoothRemoteService.connectedDevice,
                                        1,
                                        byteArrayOf(0, 0)
                                    )
                                    activity.bluetoothHelper.restoreCardAlpha(activity.ledCard)
                                }
                            }
                        }
                        // The clear is restarted, so it runs 4000 ms after the last
                        // multi-character change.
                        activity.mainHandler.removeCallbacks(activity.clearRunnable)
                        activity.mainHandler.postDelayed(activity.clearRunnable, 4000)
                    }
                }
            }
        }
    }
}
