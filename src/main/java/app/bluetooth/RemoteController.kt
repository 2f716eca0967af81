package app.bluetooth

import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Base64
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.core.SolverVariable
import androidx.core.util.Pools
import androidx.core.util.Preconditions
import androidx.emoji2.text.v_2
import androidx.lifecycle.b0_2

import com.google.android.gms.internal.measurement.i4
import com.google.android.gms.internal.measurement.ja
import com.google.android.gms.internal.measurement.r9
import com.google.android.gms.internal.measurement.w4_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.database.tubesock.WebSocketException
import com.evnerel.developer.bluetoothremote.BluetoothRemoteService

import app.core.AppPreferences
import app.core.DatabaseErrorReporter
import app.core.ViewActionRunnable

import database.DbReference

import i6.m_2

import j1.p_2

import java.io.Serializable
import java.net.URI
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException

import l8.z0_2

import o5.j1_2
import o5.n0_2
import o5.s0_2
import o5.v0_2
import o5.w1_2
import o5.y0_2

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import q0.k_2
import q0.o
import q0.r_2

import q3.d3_2
import q3.n3_2

/**
 * The single-letter overrides further down (a, b, c, d, e, g, h, j, l) and onCancel implement the
 * listed interfaces; each one reads the slots as one particular constructor filled them.
 */
class RemoteController : CancellationSignal.OnCancelListener, y5.t_2, g6.b_2, v5.j_2 {

    /**
     * First slot: the Activity, parent scope, URI, executor, wrapped filter, database or a builder
     * value, depending on the constructor. Reads cast it without a check, so using the wrong
     * constructor fails at the cast.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot: for example the Vibrator, evaluator, comparator, task tail, edge map or
     * protocol, depending on the constructor.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Third slot: for example the preferences, variable map, channel, lower bound, lock object,
     * cached Bundle or handshake key.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Fourth slot: for example the main-thread Handler, read-only name map, counter, upper bound,
     * extra headers or preferences owner.
     */
    @JvmField
    var quaternary: Any? = null

    /**
     * The instance field is filled lazily by getInstance under the class lock.
     */
    companion object {

        @JvmField
        var instance: RemoteController? = null

        /**
         * Exact, case-sensitive match against the fixed labels, so "up" or "Up " return false.
         */
        @JvmStatic
        fun isNavigationKey(str: String): Boolean =
            str == "Up" || str == "Down" || str == "Left" || str == "Right" || str == "V-" || str == "V+" || str == "P+" || str == "P-" || str == "Home"

        /**
         * Same exact matching as isNavigationKey, over the labels of the media and app-shortcut
         * buttons.
         */
        @JvmStatic
        fun isMediaKey(str: String): Boolean =
            str == "Media" || str == "Play S" || str == "YouTube" || str == "Netflix" || str == "Prime" || str == "Browser" || str == "Zee5" || str == "Tcl" || str == "Safety" || str == "ScrShot"

        /**
         * Disables the button at once and posts ViewActionRunnable with code 0 after delayMillis;
         * nothing in this method turns it back on itself. Handler() binds to the calling thread's
         * Looper, so this must be called from a thread that has one, normally the UI thread.
         */
        @JvmStatic
        fun disableTemporarily(button: View, delayMillis: Int) {
            button.isEnabled = false
            Handler().postDelayed(ViewActionRunnable(button, 0), delayMillis.toLong())
        }

        // Sends a synthetic down/up touch pair to the centre of the view.
        @JvmStatic
        fun simulateClick(view: View) {
            // The down event is stamped 100 ms after downTime and the up event 200 ms after it, so
            // both share one gesture start.
            val downTime = SystemClock.uptimeMillis()
            val eventTime = SystemClock.uptimeMillis() + 100L
            val x = view.width / 2.0f
            val y = view.height / 2.0f
            // Coordinates are relative to the view, so the centre is half its width and height; a
            // view that is not laid out yet gets 0,0.
            val down = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0)
            view.dispatchTouchEvent(down)
            val up = MotionEvent.obtain(downTime, eventTime + 100L, MotionEvent.ACTION_UP, x, y, 0)
            view.dispatchTouchEvent(up)
            // Both events come from the MotionEvent pool and are returned to it only after
            // dispatch has finished with them.
            down.recycle()
            up.recycle()
        }

        /**
         * Compares exact strings: the map must hold lower-case keys, and the values must be lower
         * case too, so "Upgrade" as a value fails the Connection check.
         */
        @JvmStatic
        fun checkUpgradeHeaders(map: HashMap<*, *>) {
            if ("websocket" != map["upgrade"]) {
                throw WebSocketException("connection failed: missing header field in server handshake: Upgrade")
            }
            if ("upgrade" != map["connection"]) {
                throw WebSocketException("connection failed: missing header field in server handshake: Connection")
            }
        }

        @JvmStatic
        fun checkHandshakeStatus(str: String) {
            // Reads the three status digits that follow "HTTP/1.1 ", e.g. "HTTP/1.1 101 Switching
            // Protocols" gives 101. A line shorter than 12 characters throws
            // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
            val parsed = Integer.parseInt(str.substring(9, 12))
            if (parsed == 407) {
                throw WebSocketException("connection failed: proxy authentication not supported")
            }
            if (parsed == 404) {
                throw WebSocketException("connection failed: 404 not found")
            }
            // Only 101 counts as success; 407 and 404 get their own messages, and any other code
            // falls through to here.
            if (parsed != 101) {
                throw WebSocketException("connection failed: unknown status code $parsed")
            }
        }

        /**
         * Locks on the class, so two threads cannot both create the object. After the first call
         * the arguments are ignored and the existing instance is returned.
         */
        @JvmStatic
        fun getInstance(context: Context, taskExecutor: i2.a_2): RemoteController {
            synchronized(RemoteController::class.java) {
                if (instance == null) {
                    instance = RemoteController(context, taskExecutor)
                }
                return instance!!
            }
        }

        /**
         * Recognises the status texts that report a service failure. Three of them are matched as
         * substrings and one must equal the whole text.
         */
        @JvmStatic
        fun isServiceError(textView: TextView): Boolean {
            val text = textView.text.toString()
            return text.contains("is not Supported") || text.contains("Service Not Responding")
                    || text == "Unable to Register, Try again in few seconds"
                    || text.contains("Unable to Register, Service already in use")
        }
    }

    /**
     * Plain four-value holder; the parameter order puts the last slot first, unlike the next
     * constructor.
     */
    constructor(quaternaryValue: Any?, primaryValue: Any?, secondaryValue: Any?, tertiaryValue: Any?) {
        quaternary = quaternaryValue
        primary = primaryValue
        secondary = secondaryValue
        tertiary = tertiaryValue
    }

    /**
     * Four-value holder with a String and a Serializable in the middle slots; the b, d and buildX
     * methods read slots set this way.
     */
    constructor(first: Any?, name: String?, value: Serializable?, last: Any?) {
        primary = first
        secondary = name
        tertiary = value
        quaternary = last
    }

    /**
     * Message pump: secondary is the consumer, tertiary an unbounded channel (capacity
     * Int.MAX_VALUE) and quaternary a counter starting at 0 that handleChannelResult uses to
     * decide when to call u4.f_2.h.
     */
    constructor(
        scope: CoroutineScope,
        onComplete: (Throwable?) -> Unit,
        consumer: suspend (Any?) -> Unit
    ) {
        val coroutineStart: r_2 = r_2.f
        this.primary = scope
        this.secondary = consumer
        this.tertiary = Channel<Any?>(Int.MAX_VALUE)
        this.quaternary = AtomicInteger(0)
        // A scope without a Job gets no completion handler, so onComplete is then never
        // registered.
        val job = (this.primary as CoroutineScope).coroutineContext[Job]
        if (job != null) {
            val onCompletion = k_2(onComplete, this, coroutineStart, 0)
            (job as z0_2).E(false, true, onCompletion)
        }
    }

    /**
     * Wraps indexedFilter and registers a c5.b_2 listener on it through d before the empty HashSet
     * is stored in primary.
     */
    constructor(
        indexedFilter: p3.a_2,
        evaluator: n3_2
    ) {
        secondary = evaluator
        tertiary = indexedFilter
        val listener = c5.b_2(0, this)
        quaternary = listener
        indexedFilter.d(listener)
        primary = HashSet<Any?>()
    }

    /**
     * One variable scope: tertiary holds this scope's values and quaternary the names that
     * setLocalValue and setVariable leave unchanged. primary is the parent, or null for the root.
     */
    constructor(
        parent: RemoteController?,
        evaluator: w4_2
    ) {
        tertiary = HashMap<Any?, Any?>()
        quaternary = HashMap<Any?, Any?>()
        primary = parent
        secondary = evaluator
    }

    /**
     * Picks a slot layout by kind; 18 to 21 leave every slot null and any unlisted kind gets three
     * pools of 256 plus a 32-entry SolverVariable array.
     */
    constructor(kind: Int) {
        when (kind) {
            // Kind 2 is the dependency graph used by sortDependencies: secondary maps each node to
            // its list of edges.
            2 -> {
                primary = Pools.SimplePool<Any>(10)
                secondary = SimpleArrayMap<Any?, Any?>()
                tertiary = ArrayList<Any?>()
                quaternary = HashSet<Any?>()
            }
            7 -> {
                primary = ArrayMap<Any?, Any?>()
                secondary = SparseArray<Any?>()
                tertiary = LongSparseArray<Any?>()
                quaternary = ArrayMap<Any?, Any?>()
            }
            // Kind 12 builds a root scope in tertiary and a child of it in secondary, and both
            // share the same evaluator.
            12 -> {
                val evaluator = w4_2(23)
                primary = evaluator
                val scope = RemoteController(null as RemoteController?, evaluator)
                tertiary = scope
                secondary = scope.createChild()
                val registry = b0_2()
                quaternary = registry
                (tertiary as RemoteController).setVariable("require", ja(registry))
                val requireRegistry = quaternary as b0_2
                val platformFactory = Callable { com.google.android.gms.internal.measurement.b_2() }
                // The factory is registered under "internal.platform" and is not called at this
                // point.
                requireRegistry.a.put("internal.platform", platformFactory)
                (tertiary as RemoteController).setVariable(
                    "runtime.counter",
                    com.google.android.gms.internal.measurement.g_2(0.0)
                )
            }
            9 -> {
                primary = null
                secondary = ArrayList<Any?>()
                tertiary = null
                quaternary = ""
            }
            10 -> {
                quaternary = Collections.emptyList<Any?>()
            }
            18, 19, 20, 21 -> {
            }
            else -> {
                primary = Pools.SimplePool<Any>(256)
                secondary = Pools.SimplePool<Any>(256)
                tertiary = Pools.SimplePool<Any>(256)
                quaternary = arrayOfNulls<SolverVariable>(32)
            }
        }
    }

    /**
     * tertiary and quaternary are two f2.h_2 variants, 0 and 1, which delete and deleteAll use;
     * secondary is the f2.b_2 that insertEntity uses.
     */
    constructor(database: p_2) {
        primary = database
        secondary = f2.b_2(this, database, 4)
        tertiary = f2.h_2(this, database, 0)
        quaternary = f2.h_2(this, database, 1)
    }

    /**
     * WebSocket client state: primary the target URI, secondary the optional subprotocol (null
     * here), tertiary the key and quaternary extra request headers.
     */
    constructor(socket: URI, headers: HashMap<*, *>?) {
        tertiary = null
        primary = socket
        secondary = null
        quaternary = headers
        val bArr = ByteArray(16)
        for (i in 0 until 16) {
            bArr[i] = (Math.random() * 255 + 0).toInt().toByte()
        }
        // Flag 2 is Base64.NO_WRAP, so the 16 bytes become one 24-character string without a line
        // break, fit for the Sec-WebSocket-Key header.
        tertiary = Base64.encodeToString(bArr, 2)
    }

    /**
     * Range filter: primary wraps the index in p3.a_2, secondary is the index used as comparator,
     * and tertiary and quaternary are the lower and upper bounds that isInRange checks.
     */
    constructor(params: f6.f_2) {
        val index = params.e
        primary = p3.a_2(17, index)
        secondary = index
        val start: i6.q_2
        // Without a start the lower bound is i6.q_2.c; with one, a missing start name defaults to
        // i6.c_2.b before the index builds the node.
        if (params.b()) {
            if (!params.b()) {
                throw IllegalArgumentException("Cannot get index start name if start has not been set")
            }
            var startName = params.b
            if (startName == null) {
                startName = i6.c_2.b
            }
            val startIndex = params.e
            if (!params.b()) {
                throw IllegalArgumentException("Cannot get index start value if start has not been set")
            }
            start = startIndex.c(startName, params.a)
        } else {
            start = i6.q_2.c
        }
        tertiary = start
        val endValue = params.c
        val end: i6.q_2
        if (endValue != null) {
            if (endValue == null) {
                throw IllegalArgumentException("Cannot get index end name if start has not been set")
            }
            var endName = params.d
            if (endName == null) {
                endName = i6.c_2.c
            }
            val endIndex = params.e
            if (endValue == null) {
                throw IllegalArgumentException("Cannot get index end value if start has not been set")
            }
            end = endIndex.c(endName, endValue)
        } else {
            // Without an end value the upper bound comes from the index itself through d().
            end = params.e.d()
        }
        quaternary = end
    }

    /**
     * quaternary is a concurrent set built from a ConcurrentHashMap, so several threads can add
     * and remove entries without outside locking.
     */
    constructor(source: z6.d_2, evaluator: n3_2, scheduler: ScheduledExecutorService) {
        quaternary = Collections.newSetFromMap(ConcurrentHashMap<Any?, Boolean>())
        primary = source
        secondary = evaluator
        tertiary = scheduler
    }

    /**
     * UI helper bound to one Activity. The Vibrator may be null, which vibrate checks; the Handler
     * posts to the main thread for blinkCard.
     */
    constructor(
        activity: Activity
    ) {
        primary = activity
        secondary =
            activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        quaternary = Handler(Looper.getMainLooper())
        tertiary = AppPreferences(activity)
    }

    constructor(
        context: Context,
        appInfo: i2.a_2
    ) {
        // Only the application context is passed on, so the long-lived singleton from getInstance
        // keeps no reference to a caller's Activity.
        val appContext = context.applicationContext
        this.primary = d2.a_2(appContext, appInfo)
        this.secondary = d2.b_2(appContext, appInfo)
        this.tertiary = d2.f_2(appContext, appInfo)
        this.quaternary = d2.g_2(appContext, appInfo)
    }

    // Builds the codepoint table from the emoji metadata list.
    constructor(typeface: Typeface?, metadataList: v0.b_2) {
        quaternary = typeface
        primary = metadataList
        tertiary = v_2(1024)
        val list: v0.c_2 = primary as v0.b_2
        // Field 6 holds the offset of the metadata list; 0 means it is absent and the size becomes
        // 0. Otherwise the int at that position is the distance to the list, and the list's first
        // int is its length.
        val vectorOffset = list.a(6)
        val size: Int
        if (vectorOffset != 0) {
            val position = vectorOffset + list.a
            val vectorStart = list.b.getInt(position) + position
            size = list.b.getInt(vectorStart)
        } else {
            size = 0
        }
        // Two chars per entry, so a code point above U+FFFF, which Character.toChars writes as a
        // surrogate pair, still fits at index*2.
        secondary = CharArray(size * 2)
        val countList: v0.c_2 = primary as v0.b_2
        val countOffset = countList.a(6)
        val count: Int
        if (countOffset != 0) {
            val position = countOffset + countList.a
            val vectorStart = countList.b.getInt(position) + position
            count = countList.b.getInt(vectorStart)
        } else {
            count = 0
        }
        // Entry i's id goes to chars 2i and 2i+1; an entry without field 4 is written as code
        // point 0.
        for (index in 0 until count) {
            val glyph = androidx.emoji2.text.p_2(this, index)
            val item = glyph.c()
            val idOffset = item.a(4)
            Character.toChars(
                if (idOffset != 0) item.b.getInt(idOffset + item.a) else 0,
                secondary as CharArray,
                index * 2
            )
            // An entry whose length b() is 0 or less throws IllegalArgumentException here;
            // otherwise it is added to tertiary over positions 0 to b()-1.
            Preconditions.checkArgument(glyph.b() > 0, "invalid metadata codepoint length")
            (tertiary as v_2).a(glyph, 0, glyph.b() - 1)
        }
    }

    /**
     * Persisted Bundle: primary is the preference key, secondary an empty Bundle used as fallback,
     * tertiary the cache that loadBundle fills on first use.
     */
    constructor(
        r0: q3.r0_2,
        name: String
    ) {
        quaternary = r0
        primary = name
        secondary = Bundle()
    }

    /**
     * Kind 17 is the serial task queue. secondary starts as a Task that has already finished with
     * null, so the first enqueued callable can run at once. tertiary is the lock and quaternary a
     * ThreadLocal. Other kinds hold two lists instead.
     */
    constructor(executor: Executor, kind: Int) {
        if (kind != 17) {
            secondary = ArrayList<Any?>()
            tertiary = ArrayList<Any?>()
            quaternary = g5.e_2.j1
            primary = executor
        } else {
            secondary = Tasks.forResult<Any?>(null)
            tertiary = Any()
            quaternary = ThreadLocal<Any?>()
            primary = executor
            executor.execute(e.f_2(17, this))
        }
    }

    fun isServiceRunning(): Boolean {
        val activityManager = (primary as Activity).getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (activityManager != null) {
            // Matches by the service's class name; any instance of BluetoothRemoteService in the
            // returned list counts as running.
            for (runningServiceInfo in activityManager.getRunningServices(Int.MAX_VALUE)) {
                if (BluetoothRemoteService::class.java.name == runningServiceInfo.service.className) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * BLUETOOTH_CONNECT exists only from Android 12 (S), so earlier versions always report true.
     */
    fun hasBluetoothPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val activity = this.primary as Activity
            activity.checkSelfPermission(android.Manifest.permission.BLUETOOTH_CONNECT) == android.content.pm.PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    /**
     * The user's answer comes back to the Activity's onActivityResult with this requestCode.
     */
    fun requestBluetoothEnable(requestCode: Int) {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        (primary as Activity).startActivityForResult(intent, requestCode)
    }

    /**
     * The lock on tertiary makes reading and replacing the tail in secondary atomic, so callables
     * run one after another in the order they were submitted. continueWithTask lets the step built
     * from the callable return a Task that is chained in turn.
     */
    fun enqueueTaskWithResult(callable: Callable<*>): Task<*> {
        synchronized(tertiary!!) {
            val continueWithTask = (secondary as Task<Any?>).continueWithTask(
                primary as Executor,
                n3_2(
                    this,
                    7,
                    callable
                )
            )
            // The new tail is a continueWith on this step, which runs whether the step failed or
            // succeeded, so one failing callable does not stop later ones.
            secondary = continueWithTask.continueWith(
                primary as Executor,
                p3.a_2(13, this)
            )
            // The caller gets its own step's Task, not the tail, so it sees that callable's result
            // or error.
            return continueWithTask
        }
    }

    /**
     * Same ordering as enqueueTaskWithResult, but continueWith takes the step's return value as it
     * is instead of chaining a Task from it.
     */
    fun enqueueTask(callable: Callable<*>): Task<*> {
        synchronized(tertiary!!) {
            val continueWith = (secondary as Task<Any?>).continueWith(
                primary as Executor,
                n3_2(
                    this,
                    7,
                    callable
                )
            )
            secondary = (continueWith as Task<Any?>).continueWith(
                primary as Executor,
                p3.a_2(13, this)
            )
            return continueWith
        }
    }

    /**
     * Both bounds are inclusive: with bounds "b" and "d", a node keyed "b" or "d" passes and one
     * keyed "e" does not.
     */
    fun isInRange(node: i6.q_2): Boolean =
        ((secondary as i6.l_2).compare(
            tertiary as i6.q_2,
            node
        ) <= 0) && ((secondary as i6.l_2).compare(
            node,
            quaternary as i6.q_2
        ) <= 0)

    /**
     * Hands the message to the channel through a and inspects the result: n8.e_2 means the channel
     * is closed and rethrows its cause, or ClosedSendChannelException when there is none.
     */
    fun handleChannelResult(message: o) {
        val result: Any? = (tertiary as n8.d_2).a(message)
        if (result is n8.e_2) {
            val cause: Throwable? = result.a
            throw cause ?: ClosedSendChannelException("Channel was closed normally")
        }
        if (result is n8.f_2) {
            throw IllegalStateException("Check failed.")
        }
        // getAndIncrement returns 0 only on the call that takes the counter from 0 to 1, so only
        // that call starts q0.l_2 on the scope; calls made while the counter is above 0 just
        // enqueue.
        if ((quaternary as AtomicInteger).getAndIncrement() == 0) {
            u4.f_2.h(primary as CoroutineScope, q0.l_2(this, null))
        }
    }

    /**
     * Posts ViewActionRunnable with code 3 to the UI thread, so it may be called from any thread.
     */
    fun showCardOnUiThread(view: CardView) {
        (primary as Activity).runOnUiThread(ViewActionRunnable(view, 3))
    }

    fun vibrate(stronger: Boolean) {
        val appPreferences = this.tertiary as AppPreferences
        // A missing "vibrationDuration" reads as 0, and a missing "vibrationClic" reads as true,
        // so vibration is on until the user turns it off.
        var durationMs = appPreferences.prefs.getInt("vibrationDuration", 0)

        val vibrator = this.secondary as Vibrator?
        if (vibrator != null && vibrator.hasVibrator() && appPreferences.prefs.getBoolean("vibrationClic", true)) {
            // The stored duration is a base and the press adds 40 or 50 ms, so a stored 0 gives 40
            // ms or 50 ms.
            if (stronger) {
                durationMs += 50
            } else {
                durationMs += 40
            }
            vibrator.vibrate(VibrationEffect.createOneShot(durationMs.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    /**
     * Loads once: while tertiary is null it parses the JSON array stored under the key, each item
     * {"n":name,"t":type,"v":text}. Later calls return the cache without reading preferences
     * again.
     */
    fun loadBundle(): Bundle? {
        val r0 = this.quaternary as q3.r0_2

        if (this.tertiary == null) {
            val raw = r0.s().getString(this.primary as String, null)
            if (raw != null) {
                try {
                    val bundle = Bundle()
                    val jSONArray = JSONArray(raw)
                    for (i2 in 0 until jSONArray.length()) {
                        try {
                            val jSONObject = jSONArray.getJSONObject(i2)
                            val string = jSONObject.getString("n")
                            val string2 = jSONObject.getString("t")
                            // Types: "s" string, "l" long and "d" double, so
                            // {"n":"a","t":"l","v":"5"} becomes putLong("a", 5). A bad number or
                            // item is dropped by the inner catch while the other items still load.
                            if ("s" == string2) {
                                bundle.putString(string, jSONObject.getString("v"))
                            } else if ("l" == string2) {
                                bundle.putLong(string, jSONObject.getString("v").toLong())
                            } else if ("d" == string2) {
                                bundle.putDouble(string, jSONObject.getString("v").toDouble())
                            } else if ("ia" == string2) {
                                // The "ia" and "la" arrays are restored only while r0.d().t(null,
                                // q3.v_2.z0) is true; otherwise the item is skipped without a log
                                // entry. optInt and optLong give 0 for elements that do not parse.
                                r9.a()
                                if (r0.d().t(null, q3.v_2.z0)) {
                                    val jSONArray2 = JSONArray(jSONObject.getString("v"))
                                    val iArr = IntArray(jSONArray2.length())
                                    for (i3 in iArr.indices) {
                                        iArr[i3] = jSONArray2.optInt(i3)
                                    }
                                    bundle.putIntArray(string, iArr)
                                }
                            } else if ("la" == string2) {
                                r9.a()
                                if (r0.d().t(null, q3.v_2.z0)) {
                                    val jSONArray3 = JSONArray(jSONObject.getString("v"))
                                    val jArr = LongArray(jSONArray3.length())
                                    for (i4 in jArr.indices) {
                                        jArr[i4] = jSONArray3.optLong(i4)
                                    }
                                    bundle.putLongArray(string, jArr)
                                }
                            } else {
                                r0.zzj().f.b(
                                    string2,
                                    "Unrecognized persisted bundle type. Type"
                                )
                            }
                        } catch (ignored: JSONException) {
                            r0.zzj().f.c("Error reading value from SharedPreferences. Value dropped")
                        } catch (ignored: NumberFormatException) {
                            r0.zzj().f.c("Error reading value from SharedPreferences. Value dropped")
                        }
                    }
                    // Set only when the outer array parsed; if it did not, the catch below logs
                    // and tertiary stays null.
                    this.tertiary = bundle
                } catch (ignored: JSONException) {
                    r0.zzj().f.c("Error loading bundle from SharedPreferences. Values will be lost")
                }
            }
            // Without stored data, or after a failed parse, the empty Bundle from the constructor
            // becomes the cache.
            if (this.tertiary == null) {
                this.tertiary = this.secondary
            }
        }

        return this.tertiary as Bundle?
    }

    /**
     * A null argument is treated as an empty Bundle. An empty Bundle removes the key instead of
     * writing "[]".
     */
    fun saveBundle(bundle: Bundle?) {
        var savedBundle = bundle
        if (savedBundle == null) {
            savedBundle = Bundle()
        }
        val edit = (this.quaternary as q3.r0_2).s().edit()
        if (savedBundle.size() != 0) {
            val str = this.primary as String
            val jSONArray = JSONArray()
            val bundle2 = savedBundle
            val keySet = bundle2.keySet()
            val it = keySet.iterator()
            while (it.hasNext()) {
                val key: String = it.next() as String
                // Keys with null values are skipped and leave no entry.
                val obj = bundle2.get(key) ?: continue
                try {
                    val jSONObject = JSONObject()
                    jSONObject.put("n", key)
                    r9.a()
                    val r02 = this.quaternary as q3.r0_2
                    // With the flag on, int and long arrays are also written, as Arrays.toString
                    // text, e.g. [1, 2] becomes "[1, 2]", which loadBundle reads back with
                    // JSONArray. With the flag off only String, Long and Double are kept.
                    if (r02.d().t(null, q3.v_2.z0)) {
                        if (obj is String) {
                            jSONObject.put("v", obj.toString())
                            jSONObject.put("t", "s")
                        } else if (obj is Long) {
                            jSONObject.put("v", obj.toString())
                            jSONObject.put("t", "l")
                        } else if (obj is IntArray) {
                            jSONObject.put("v", Arrays.toString(obj))
                            jSONObject.put("t", "ia")
                        } else if (obj is LongArray) {
                            jSONObject.put("v", Arrays.toString(obj))
                            jSONObject.put("t", "la")
                        } else if (obj is Double) {
                            jSONObject.put("v", obj.toString())
                            jSONObject.put("t", "d")
                        } else {
                            (this.quaternary as q3.r0_2).zzj().f.b(
                                obj.javaClass,
                                "Cannot serialize bundle value to SharedPreferences. Type"
                            )
                            // Any other type, such as Int or Boolean, is logged and left out, and
                            // the remaining keys are still written.
                            continue
                        }
                    } else if (obj is String) {
                        jSONObject.put("v", obj.toString())
                        jSONObject.put("t", "s")
                    } else if (obj is Long) {
                        jSONObject.put("v", obj.toString())
                        jSONObject.put("t", "l")
                    } else if (obj is Double) {
                        jSONObject.put("v", obj.toString())
                        jSONObject.put("t", "d")
                    } else {
                        (this.quaternary as q3.r0_2).zzj().f.b(
                            obj.javaClass,
                            "Cannot serialize bundle value to SharedPreferences. Type"
                        )
                        continue
                    }
                    jSONArray.put(jSONObject)
                } catch (e: JSONException) {
                    (this.quaternary as q3.r0_2).zzj().f.b(
                        e,
                        "Cannot serialize bundle value to SharedPreferences"
                    )
                }
            }
            edit.putString(str, jSONArray.toString())
        } else {
            edit.remove(this.primary as String)
        }
        edit.apply()
        // The given Bundle itself becomes the cache, so the caller's later edits to it show in
        // loadBundle until it is saved again.
        this.tertiary = savedBundle
    }

    /**
     * Evaluates the block's items in index order; an h_2 result stops the loop and is returned. An
     * empty block returns n_2.a1.
     */
    fun evaluateBlock(block: com.google.android.gms.internal.measurement.e_2): com.google.android.gms.internal.measurement.n_2 {
        var result = com.google.android.gms.internal.measurement.n_2.a1
        val iterator = block.G()
        while (iterator.hasNext()) {
            val index = iterator.next() as Int
            result = (this.secondary as w4_2).r(this, block.z(index))
            if (result is com.google.android.gms.internal.measurement.h_2) {
                break
            }
        }
        return result
    }

    /**
     * Evaluates one value with this object as the scope, using the evaluator shared through
     * createChild.
     */
    fun evaluateValue(value: com.google.android.gms.internal.measurement.n_2): com.google.android.gms.internal.measurement.n_2 =
        (secondary as w4_2).r(this, value)

    fun evaluateStatements(
        scope: RemoteController,
        vararg statements: i4
    ): com.google.android.gms.internal.measurement.n_2 {
        var result = com.google.android.gms.internal.measurement.n_2.a1
        for (statement in statements) {
            // Each statement goes through j1_2.r and then j1_2.C with the root scope; q_2 or o
            // results are evaluated again in the given scope. Only the last statement's result is
            // returned.
            result = j1_2.r(statement)
            j1_2.C(tertiary as RemoteController)
            if (result is com.google.android.gms.internal.measurement.q_2
                || result is com.google.android.gms.internal.measurement.o
            ) {
                result = (primary as w4_2).r(scope, result)
            }
        }
        return result
    }

    /**
     * Walks from this scope up through each parent in primary and returns the first value found,
     * so a child's value hides a parent's. When no scope holds the name it throws
     * IllegalArgumentException "x is not defined".
     */
    fun getVariable(name: String): com.google.android.gms.internal.measurement.n_2 {
        var scope: RemoteController = this
        while (!(scope.tertiary as Map<*, *>).containsKey(name)) {
            val parent = scope.primary as RemoteController?
            if (parent == null) {
                throw IllegalArgumentException(String.format("%s is not defined", name))
            }
            scope = parent
        }
        return (scope.tertiary as Map<*, *>)[name] as com.google.android.gms.internal.measurement.n_2
    }

    /**
     * The child gets this scope as parent and the same evaluator, with its own empty maps.
     */
    fun createChild(): RemoteController =
        RemoteController(this, secondary as w4_2)

    /**
     * Writes only in this scope, and null removes the entry. Names listed in quaternary are left
     * as they are without an error.
     */
    fun setLocalValue(name: String, value: com.google.android.gms.internal.measurement.n_2?) {
        if (!(quaternary as Map<*, *>).containsKey(name)) {
            if (value == null) {
                (tertiary as MutableMap<String, Any>).remove(name)
            } else {
                (tertiary as MutableMap<String, Any>)[name] = value
            }
        }
    }

    /**
     * Same walk as getVariable, but returns false instead of throwing.
     */
    fun isDefined(str: String): Boolean {
        var scope: RemoteController = this
        while (!(scope.tertiary as Map<*, *>).containsKey(str)) {
            val parent = scope.primary as RemoteController? ?: return false
            scope = parent
        }
        return true
    }

    /**
     * Updates the nearest scope that already holds the key; if neither this scope nor any ancestor
     * holds it, the value is created in this scope. Example: the key is defined only in the root,
     * so a write from a grandchild changes the root's entry.
     */
    fun setVariable(key: String, value: com.google.android.gms.internal.measurement.n_2?) {
        var target: RemoteController = this
        while (!(target.tertiary as Map<*, *>).containsKey(key)) {
            val parent = target.primary as RemoteController?
            if (parent == null || !parent.isDefined(key)) break
            target = parent
        }
        // The read-only check uses the target scope's own quaternary, not the caller's.
        if (!(target.quaternary as Map<*, *>).containsKey(key)) {
            if (value == null) {
                (target.tertiary as MutableMap<String, Any>).remove(key)
            } else {
                (target.tertiary as MutableMap<String, Any>)[key] = value
            }
        }
    }

    /**
     * Filters a whole new snapshot to the range before passing it to the wrapped filter in
     * primary.
     */
    override fun a(oldSnap: m_2, newSnap: m_2, accumulator: d3_2): m_2 {
        val filtered: m_2
        // When newSnap.a.n() holds, the result is a new m_2 over i6.k_2.e with this index's
        // comparator, and no child is checked.
        if (newSnap.a.n()) {
            filtered = m_2(i6.k_2.e, secondary as i6.l_2)
        } else {
            var m = m_2(newSnap.a.u(i6.k_2.e), newSnap.c, newSnap.b)
            // Each child outside the bounds is replaced by i6.k_2.e through g, so only in-range
            // children reach the wrapped filter.
            for (node in newSnap as Iterable<i6.q_2>) {
                if (!isInRange(node)) {
                    m = m.g(node.a, i6.k_2.e)
                }
            }
            filtered = m
        }
        (primary as p3.a_2).a(oldSnap, filtered, accumulator)
        return filtered
    }

    /**
     * Non-empty snapshot data: reports under a new pushed child of lastMessage, at path
     * lastMessage/pushKey. Empty data: reports directly at lastMessage. primary, secondary and
     * tertiary are passed as the three strings.
     */
    override fun b(snapshot: n3_2) {
        if (!(snapshot.b as m_2).a.isEmpty()) {
            val reporter = quaternary as DatabaseErrorReporter
            val pushed: DbReference = reporter.rootReference.child(reporter.lastMessage).push()
            val childPath: String = (quaternary as DatabaseErrorReporter).lastMessage + "/" + pushed.key
            val target = quaternary as DatabaseErrorReporter
            DatabaseErrorReporter.report(
                target,
                target.rootReference.child(childPath),
                primary as String?,
                secondary as String?,
                tertiary as String?
            )
        } else {
            val reporter = quaternary as DatabaseErrorReporter
            DatabaseErrorReporter.report(
                reporter,
                reporter.rootReference.child(reporter.lastMessage),
                primary as String?,
                secondary as String?,
                tertiary as String?
            )
        }
    }

    /**
     * A null errorCode means success; otherwise the code and message are turned into a v5.a_2
     * first.
     */
    override fun c(errorCode: String?, errorMessage: String?) {
        val error: v5.a_2? = if (errorCode != null) {
            v5.a_2.a(errorCode, errorMessage)
        } else {
            null
        }

        // The result is passed on for the path in primary before any follow-up work, with a null
        // error on success.
        a6.m_2.b(
            quaternary as a6.m_2,
            "Transaction",
            primary as a6.f_2,
            error
        )

        val events = ArrayList<Any?>()
        if (error == null) {
            val callbacks = ArrayList<Any?>()
            val iterator = (secondary as List<*>).iterator()
            if (iterator.hasNext()) {
                iterator.next()
                throw NullPointerException()
            }
            // On success the repo gets h on the tree from f.k(path) and then h and k on f itself,
            // before the events collected here go to tertiary's g.
            val repo = quaternary as a6.m_2
            repo.h(repo.f.k(primary as a6.f_2))
            val repo2 = quaternary as a6.m_2
            val tree: s5.a_2 = repo2.f
            repo2.h(tree)
            repo2.k(tree)
            (tertiary as a6.m_2).g(events)
            for (i in 0 until callbacks.size) {
                val repo3 = quaternary as a6.m_2
                val runnable = callbacks[i] as Runnable
                val handlerHolder = repo3.h
                (handlerHolder.b.b as Handler).post(runnable)
            }
        } else {
            if (error.a == -1) {
                val iterator = (secondary as List<*>).iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                    throw NullPointerException()
                }
            } else {
                val iterator = (secondary as List<*>).iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                    throw NullPointerException()
                }
            }
            (quaternary as a6.m_2).i(primary as a6.f_2)
        }
    }

    /**
     * Always reports at lastMessage, without pushing a child, whatever the error holds.
     */
    override fun d(error: v5.a_2) {
        val reporter = quaternary as DatabaseErrorReporter
        DatabaseErrorReporter.report(
            reporter,
            reporter.rootReference.child(reporter.lastMessage),
            primary as String?,
            secondary as String?,
            tertiary as String?
        )
    }

    /**
     * Returns the wrapped filter that a and l delegate to.
     */
    override fun e(): p3.a_2 = primary as p3.a_2

    /**
     * The view's animation is cleared before the parent ends its transition on it; tertiary's a
     * runs last.
     */
    override fun onCancel() {
        (primary as View).clearAnimation()
        (secondary as ViewGroup).endViewTransition(primary as View)
        (tertiary as androidx.fragment.app.g_2).a()
    }

    override fun g(): Boolean = true

    /**
     * The index stored in secondary serves as the ordering for this filter.
     */
    override fun h(): i6.l_2 = secondary as i6.l_2

    /**
     * Alpha jumps to 1 at once and ViewActionRunnable code 1 runs 90 ms later on the main thread;
     * needs the Activity constructor for the Handler.
     */
    fun blinkCard(view: CardView) {
        view.alpha = 1.0f
        (quaternary as Handler).postDelayed(ViewActionRunnable(view, 1), 90L)
    }

    /**
     * Returns the snapshot unchanged.
     */
    override fun j(snap: m_2, priority: i6.t_2): m_2 = snap

    /**
     * baseAddress, size and name are required, while the fourth slot may stay null. Each missing
     * name is added with a leading space, e.g. missing size and name gives "Missing required
     * properties: size name".
     */
    fun buildBinaryImage(): n0_2 {
        var str = if ((primary as Long?) == null) " baseAddress" else ""
        if ((secondary as Long?) == null) {
            str += " size"
        }
        if ((tertiary as String?) == null) {
            str = str + " name"
        }
        if (str.isEmpty()) {
            return n0_2(
                primary as Long?,
                secondary as Long?,
                tertiary as String?,
                quaternary as String?
            )
        }
        throw IllegalStateException("Missing required properties:$str")
    }

    /**
     * A single child outside the range is replaced by i6.k_2.e before the wrapped filter updates
     * the snapshot.
     */
    override fun l(snap: m_2, key: i6.c_2, child: i6.t_2, path: a6.f_2, source: g6.a_2, accumulator: d3_2): m_2 {
        val filteredChild: i6.t_2 = if (!isInRange(i6.q_2(key, child))) i6.k_2.e else child
        return (primary as p3.a_2).l(snap, key, filteredChild, path, source, accumulator)
    }

    /**
     * All four values are required; with pid and importance unset the message ends in " pid
     * importance".
     */
    fun buildProcessInfo(): s0_2 {
        var str = if ((primary as String?) == null) " processName" else ""
        if ((secondary as Int?) == null) {
            str += " pid"
        }
        if ((tertiary as Int?) == null) {
            str = str + " importance"
        }
        if ((quaternary as Boolean?) == null) {
            str = str + " defaultProcess"
        }
        if (str.isEmpty()) {
            return s0_2(primary as String?, secondary as Int?, tertiary as Int?, quaternary as Boolean?)
        }
        throw IllegalStateException("Missing required properties:$str")
    }

    /**
     * All four are required, listed in the order rolloutVariant, parameterKey, parameterValue,
     * templateVersion.
     */
    fun buildRolloutInfo(): v0_2 {
        var str = if ((primary as w1_2?) == null) " rolloutVariant" else ""
        if ((secondary as String?) == null) {
            str += " parameterKey"
        }
        if ((tertiary as String?) == null) {
            str = str + " parameterValue"
        }
        if ((quaternary as Long?) == null) {
            str = str + " templateVersion"
        }
        if (str.isEmpty()) {
            return v0_2(
                primary as w1_2?,
                secondary as String?,
                tertiary as String?,
                quaternary as Long?
            )
        }
        throw IllegalStateException("Missing required properties:$str")
    }

    /**
     * All four are required; an unset jailbroken flag counts as missing, unlike false.
     */
    fun buildDeviceInfo(): y0_2 {
        var str = if ((primary as Int?) == null) " platform" else ""
        if ((secondary as String?) == null) {
            str += " version"
        }
        if ((tertiary as String?) == null) {
            str = str + " buildVersion"
        }
        if ((quaternary as Boolean?) == null) {
            str = str + " jailbroken"
        }
        if (str.isEmpty()) {
            return y0_2(primary as Int?, secondary as String?, tertiary as String?, quaternary as Boolean?)
        }
        throw IllegalStateException("Missing required properties:$str")
    }

    /**
     * A null id binds argument 1 through d(1) and any other id through e(1, id), so both cases use
     * the same statement from tertiary.
     */
    fun delete(id: String?) {
        (primary as p_2).b()
        val statement: o1.g_2 = (tertiary as j1.u_2).a()
        if (id == null) {
            statement.d(1)
        } else {
            statement.e(1, id)
        }
        (primary as p_2).c()
        // finally calls f and hands the statement back through c even when g throws, so h runs
        // only after g succeeds.
        try {
            statement.g()
            (primary as p_2).h()
        } finally {
            (primary as p_2).f()
            (tertiary as j1.u_2).c(statement)
        }
    }

    /**
     * Same steps as delete with the statement from quaternary and no argument to bind.
     */
    fun deleteAll() {
        (primary as p_2).b()
        val statement: o1.g_2 = (quaternary as j1.u_2).a()
        (primary as p_2).c()
        try {
            statement.g()
            (primary as p_2).h()
        } finally {
            (primary as p_2).f()
            (quaternary as j1.u_2).c(statement)
        }
    }

    // Depth-first visit that appends each node after its dependencies.
    fun sortDependencies(node: Any?, result: ArrayList<Any?>, visiting: HashSet<Any?>) {
        // result doubles as the finished set, so a node reached by two paths is added once.
        if (result.contains(node)) {
            return
        }
        // visiting holds the current path: with edges A→B and B→A, visiting A reaches A again and
        // throws. With A→B and B→C the order is C, B, A.
        if (visiting.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(node)
        // A node without an entry in the edge map is a leaf and is added straight away.
        val edges = (secondary as SimpleArrayMap<Any?, Any?>).getOrDefault(node, null) as ArrayList<*>?
        if (edges != null) {
            val size = edges.size
            for (i in 0 until size) {
                sortDependencies(edges[i], result, visiting)
            }
        }
        visiting.remove(node)
        result.add(node)
    }

    /**
     * Builds the HTTP upgrade request from the URI and the slots filled by the URI constructor.
     */
    fun buildHandshakeRequest(): ByteArray {
        val uri = primary as URI
        val path = uri.path
        val query = uri.query
        // The query is appended only when present: path "/chat" and query "x=1" give "/chat?x=1".
        val resource = StringBuilder(path).append(if (query == null) "" else "?" + query).toString()

        val host = uri.host
        // The port is written only when the URI names one, e.g. "h:8080"; with the default port
        // getPort is -1 and only the host is sent.
        val hostHeader = if (uri.port != -1) {
            host + ":" + uri.port
        } else {
            host
        }

        val linkedHashMap = LinkedHashMap<String, String?>()
        linkedHashMap["Host"] = hostHeader
        linkedHashMap["Upgrade"] = "websocket"
        linkedHashMap["Connection"] = "Upgrade"
        linkedHashMap["Sec-WebSocket-Version"] = "13"
        // LinkedHashMap keeps the headers in insertion order, so the fixed ones come first in the
        // request.
        linkedHashMap["Sec-WebSocket-Key"] = tertiary as String?

        val protocol = secondary as String?
        if (protocol != null) {
            linkedHashMap["Sec-WebSocket-Protocol"] = protocol
        }
        val furtherHeaders = quaternary as Map<*, *>?
        if (furtherHeaders != null) {
            for (key in furtherHeaders.keys) {
                val name = key as String
                // Extra headers cannot replace Host, Upgrade, Connection, the version, the key or
                // the protocol, since names already present are skipped.
                if (!linkedHashMap.containsKey(name)) {
                    linkedHashMap[name] = (quaternary as Map<*, *>)[name] as String?
                }
            }
        }

        // Each header line ends in CRLF and one more CRLF closes the header block.
        val sb = StringBuilder("GET " + resource + " HTTP/1.1\r\n")
        var s = ""
        for (name in linkedHashMap.keys) {
            s = s + name + ": " + linkedHashMap[name] + "\r\n"
        }

        val byteArray = (sb.append(s).toString() + "\r\n").toByteArray(Charset.defaultCharset())
        val result = ByteArray(byteArray.size)
        System.arraycopy(byteArray, 0, result, 0, byteArray.size)
        return result
    }

    // Sizes a remote button relative to the screen width.
    fun buttonLayoutParams(isFirst: Boolean, isLast: Boolean, edgeMarginDp: Float): LinearLayout.LayoutParams {
        val metrics = DisplayMetrics()
        (primary as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        val widthPixels = metrics.widthPixels
        val density = (primary as Activity).resources.displayMetrics.density
        val widthF = widthPixels.toFloat()
        val widthDp = widthF / density
        // Fits four buttons of 18% of the width with three equal gaps and 46 dp left for the
        // edges. Example at 1080 px and density 3: 360 dp wide, (360 − 305.2)/3 = 18.27 dp, which
        // is 55 px.
        val gap = Math.round((widthDp - (4 * (widthDp * 0.18f) + 46.0f)) / 3 * density)
        // Same example: width round(194.4) = 194 px, height round(194 × 0.54) = 105 px, and
        // vertical margin round(17.25) = 17 px.
        val buttonWidth = Math.round(widthF * 0.18f)
        val buttonHeight = Math.round(buttonWidth * 0.54f)
        val verticalMargin = Math.round(5.75f * density)
        val params = LinearLayout.LayoutParams(buttonWidth, buttonHeight)
        // The first button gets the edge margin on the left and a gap on the right, the last only
        // the edge margin on the right, and the others only a right gap.
        if (isFirst) {
            params.setMargins(Math.round(edgeMarginDp * density), verticalMargin, gap, verticalMargin)
        } else if (isLast) {
            params.setMargins(0, verticalMargin, Math.round(edgeMarginDp * density), verticalMargin)
        } else {
            params.setMargins(0, verticalMargin, gap, verticalMargin)
        }
        return params
    }

    /**
     * Posts ViewActionRunnable with code 2 to the UI thread, so it may be called from any thread.
     */
    fun hideCardOnUiThread(view: CardView) {
        (primary as Activity).runOnUiThread(ViewActionRunnable(view, 2))
    }

    /**
     * b and c run before the insert through secondary; h runs only if the insert returns, and f
     * always runs.
     */
    fun insertEntity(entity: f2.g_2) {
        val database = primary as p_2
        database.b()
        database.c()
        try {
            (secondary as j1.b_2).e(entity)
            (primary as p_2).h()
        } finally {
            (primary as p_2).f()
        }
    }

    // Main menu: the developer's page and this app's page on the store, a share of the app's link and
    // the privacy policy. The store app is tried first and the web page if it is missing.
    fun openMoreApp() {
        // The publisher is searched by the developer's name as the package gives it.
        val publisher = (primary as Activity).packageName.split(".")[1]
        // The publisher is the second segment of the package name, so "a.b.c" gives "b"; a package
        // without a dot throws IndexOutOfBoundsException.
        openLink("market://search?q=pub:$publisher", "https://play.google.com/store/search?q=pub:$publisher")
    }

    /**
     * Opens this app's own store page by its package name.
     */
    fun openPlayStore() {
        val packageName = (primary as Activity).packageName
        openLink("market://details?id=$packageName", "https://play.google.com/store/apps/details?id=$packageName")
    }

    /**
     * The chooser lets the user pick the target app; only the plain-text store link is sent.
     */
    fun shareAppLink() {
        val activity = primary as Activity
        val send = Intent(Intent.ACTION_SEND)
        send.type = "text/plain"
        send.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.packageName)
        activity.startActivity(Intent.createChooser(send, "Share App"))
    }

    /**
     * Both arguments are the same URL, so the fallback repeats the same link.
     */
    fun openPrivacyPolicyPage() {
        val url = (primary as Activity).getString(com.evnerel.developer.bluetoothremote.R.string.privacy_policy_url)
        openLink(url, url)
    }

    /**
     * Tries the first URI and uses the web URI only when no app handles it; the second start is
     * not guarded and throws if no app handles it either.
     */
    fun openLink(uri: String, webUri: String) {
        val activity = primary as Activity
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)))
        } catch (e: android.content.ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(webUri)))
        }
    }
}
