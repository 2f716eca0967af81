/*
 * Runs one deferred job chosen by mode, casting target and value to the types that branch expects
 * and calling into them. The branches cover back-dispatch wiring, stepping a serial queue,
 * typeface delivery and job completion. Others handle one-time provider wiring, thread setup
 * before a command, callable results, forced report sending behind a latch and rollout
 * persistence. Mode 7 has no branch of its own, so like any unlisted mode it takes the default
 * typing branch, which turns typed text into Bluetooth keyboard reports. A mode paired with values
 * of the wrong types fails at its first cast.
 */
package androidx.activity

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.os.Looper
import android.os.StrictMode
import android.text.Editable
import android.util.Log

import androidx.appcompat.app.SerialTaskQueue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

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
 * As in PostedAction, the value of mode fixes how target and value are cast and what is done with
 * them, so each mode must be paired with matching values.
 */
class PostedValueAction(@JvmField val target: Any, @JvmField val mode: Int, @JvmField val value: Any) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val activity = target as ComponentActivity
                val dispatcher = value as OnBackPressedDispatcher
                // ActivityInitializer posts this to the main looper when it builds the dispatcher
                // off the main thread. The platform back dispatcher is attached only when
                // ON_CREATE reaches the observer.
                activity.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_CREATE) dispatcher.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher) })
            }
            1 -> {
                val queue = target as SerialTaskQueue
                val command = value as Runnable
                try {
                    // finally makes scheduleNext run whether command returns or throws; an
                    // exception from command still propagates after it.
                    command.run()
                } finally {
                    queue.scheduleNext()
                }
            }
            2 -> {
                val handler = target as TypefaceCallback
                val typeface = value as Typeface
                handler.onTypefaceReady(typeface)
            }
            3 -> {
                val context = value as Context
                val mainHandler = HandlerFactory.create(Looper.getMainLooper())
                // Starts the delayed work 5 to 6 seconds from now.
                val delay = (5000 + java.util.Random().nextInt(1000)).toLong()
                // This branch reads only value; target is not used.
                mainHandler.postDelayed(ContextRunnable(context, 0), delay)
            }
            4 -> {
                val service = target as JobInfoSchedulerService
                val params = value as JobParameters
                // Passing false as needsReschedule tells JobScheduler the job is finished and is
                // not to be retried.
                service.jobFinished(params, false)
            }
            5 -> {
                val providerWrapper = target as SingleUseProvider
                val generated = value as ValueProvider
                // A delegate still identical to the empty sentinel means nothing was provided yet.
                // Any other delegate means provide already ran, so a second call throws before any
                // state changes.
                if (providerWrapper.delegate !== SingleUseProvider.empty) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Under the wrapper's lock, the pending handler is taken and cleared and the new
                // delegate published together, so other code locking the wrapper never sees one
                // change without the other.
                val handler = synchronized(providerWrapper) {
                    val old = providerWrapper.pendingHandler
                    providerWrapper.pendingHandler = null
                    providerWrapper.delegate = generated
                    old
                }
                // The handler is called after the lock is released, so its work runs outside the
                // wrapper's monitor.
                handler.handle(generated)
            }
            6 -> {
                val set = target as LazyValueSet
                val generated = value as ValueProvider
                synchronized(set) {
                    // A null values list means the set has not been filled yet, so the provider is
                    // parked in pendingProviders. Once values exists, the provider is resolved at
                    // once with get() and its result added.
                    if (set.values == null) {
                        set.pendingProviders.add(generated)
                    } else {
                        set.values.add(generated.get())
                    }
                }
            }
            8 -> {
                val factory = target as PriorityThreadFactory
                val command = value as Runnable
                // Priority and, if present, the StrictMode policy are applied to the current
                // thread before command runs. A null policy leaves the thread's existing policy in
                // place.
                android.os.Process.setThreadPriority(factory.priority)
                val policy = factory.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                command.run()
            }
            9 -> {
                val callable = target as Callable<*>
                val task = value as ValueHolder
                try {
                    // The outcome goes to the ScheduledTaskFuture held in task.value: a result
                    // through complete, and any Exception thrown by call through fail. Errors are
                    // not caught here.
                    val result = callable.call()
                    val handler = task.value as ScheduledTaskFuture
                    handler.complete(result)
                } catch (e: Exception) {
                    val handler = task.value as ScheduledTaskFuture
                    handler.fail(e)
                }
            }
            10 -> {
                val queue = target as ReportSendQueue
                val latch = value as CountDownLatch
                try {
                    val transport = queue.transport
                    val priority = SendPriority.HIGHEST
                    // Only a TransportHandle is forced out: its send context is rewritten with
                    // HIGHEST priority and passed to the uploader with the argument 1. Any other
                    // transport is only logged at WARN.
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
                // countDown runs after a try that swallows every Exception, so a thread waiting on
                // the latch is released whether the upload ran, was skipped or threw.
                latch.countDown()
            }
            11 -> {
                val listener = target as RolloutUpdateListener
                val state = value as RolloutSnapshot
                val rolloutsState = listener.metadata as SessionMetadata
                val rollouts = state.assignments
                // Each snapshot assignment is copied into a StoredAssignment. For example, a
                // 300-character parameter value keeps characters 0 to 255 and drops the last 44.
                val assignments = ArrayList<StoredAssignment>(rollouts.size)
                for (rollout in rollouts) {
                    val entry = rollout as AssignmentValue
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
                // The assignment list is updated under its own lock. Only when update returns true
                // is a report list built and a mode-0 PersistRolloutsTask queued on the worker.
                // When it returns false, nothing is queued.
                synchronized(rolloutsState.assignmentList) {
                    if ((rolloutsState.assignmentList as AssignmentList).update(assignments)) {
                        val reportRollouts = (rolloutsState.assignmentList as AssignmentList).toReportList()
                        val worker = rolloutsState.worker as RemoteController
                        worker.enqueueTask(PersistRolloutsTask(rolloutsState, 0, reportRollouts))
                    }
                }
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "Updated Crashlytics Rollout State", null)
                }
            }
            12 -> {
                val runnable = target as Runnable
                val latch = value as CountDownLatch
                // Modes 12 to 15 only cast target and value and hand both to a static call on the
                // cast type.
                IronSourceThreadManager.b(runnable, latch)
            }
            13 -> {
                val ad = target as LevelPlayNativeAd
                val error = value as IronSourceError
                LevelPlayNativeAd.b(ad, error)
            }
            14 -> {
                val controller = target as v_2
                val url = value as String
                v_2.i(controller, url)
            }
            15 -> {
                val provider = target as v_2.r_2
                val data = value as String
                v_2.r_2.a(provider, data)
            }
            else -> {
                // Sends the newly typed characters as key presses.
                val watcher = target as TextInputWatcher
                val s = value as Editable
                if (s.isNotEmpty()) {
                    // delta compares the new text with lastText. For lastText "ab" and s "abc",
                    // delta is 1 and only 'c' is sent. For s "abcd", delta is 2 and the loop sends
                    // 'c' then 'd'.
                    val delta = s.length - watcher.lastText.length
                    val activity: MainActivity = watcher.activity
                    if (delta == 1) {
                        val typedChar = s[s.length - 1]
                        // Removing clearRunnable first stops a pending clear from firing while
                        // this character is handled.
                        activity.mainHandler.removeCallbacks(activity.clearRunnable)
                        // keyCodes is checked before shiftedKeyCodes, so a character found in both
                        // is sent with the "0," prefix. Shifted-only characters get "2," and a
                        // character in neither table sends nothing.
                        if (KeyCodeTable.keyCodes.containsKey(typedChar)) {
                            // Each send path posts a CharSendRunnable with its own mode: 0 and 1
                            // here, 2 and 3 in the loop.
                            activity.mainHandler.post(CharSendRunnable(watcher, typedChar, 0))
                            val sent = activity.sendKeyboardReport(
                                "0," + KeyCodeTable.getKeyCode(typedChar)
                            )
                            // After a successful report, a second report with id 1 and two zero
                            // bytes goes to the connected device, and the LED card blinks.
                            if (sent) {
                                BluetoothRemoteService.hidDevice.sendReport(
                                    BluetoothRemoteService.connectedDevice,
                                    1,
                                    byteArrayOf(0, 0)
                                )
                                activity.bluetoothHelper.blinkCard(activity.ledCard)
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
                                activity.bluetoothHelper.blinkCard(activity.ledCard)
                            }
                        }
                        // The single-character path ends with cancelTextUpdate, while the
                        // multi-character path re-arms clearRunnable instead.
                        activity.cancelTextUpdate()
                    } else {
                        // When s is not longer than lastText, this range is empty: nothing is
                        // sent, but the clear timer below is still restarted.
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
                                    activity.bluetoothHelper.blinkCard(activity.ledCard)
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
                                    activity.bluetoothHelper.blinkCard(activity.ledCard)
                                }
                            }
                        }
                        activity.mainHandler.removeCallbacks(activity.clearRunnable)
                        // Each multi-character change pushes the clear back to 4000 ms after the
                        // latest change.
                        activity.mainHandler.postDelayed(activity.clearRunnable, 4000)
                    }
                }
            }
        }
    }
}
