package androidx.activity

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs a queued runnable on the next frame draw, and detaches itself once drawing is reported as
 * complete or the deadline has passed.
 */
class o(@JvmField val d: ComponentActivity) : m_2, ViewTreeObserver.OnDrawListener, Runnable {

    // Draws are watched for at most ten seconds after creation.
    @JvmField
    val a: Long

    @JvmField
    var b: Runnable? = null

    @JvmField
    var c = false


    init {
        a = SystemClock.uptimeMillis() + 10_000
    }

    /**
     * The listener is removed by posting run() instead of removing it here, because a draw
     * listener cannot be removed while onDraw is being dispatched.
     */
    override fun onDraw(){
        val runnable = b
        if(runnable != null) {
            runnable.run()
            b = null
            val fullyDrawnReporter = d.fullyDrawnReporter
            val reported = fullyDrawnReporter.isFullyDrawnReported
            if (reported) {
                c = false
                d.window.decorView.post(this)
            }
        }else if(SystemClock.uptimeMillis() > a) {
            c = false
            d.window.decorView.post(this)
        }
    }

    override fun run(){
        val viewTreeObserver = d.window.decorView.viewTreeObserver
        viewTreeObserver.removeOnDrawListener(this)
    }

    override fun execute(runnable: Runnable){
        b = runnable
        val decorView = d.window.decorView
        if (c){
            // invalidate() must be called on the main thread, so postInvalidate() is used from any
            // other thread.
            if(Looper.myLooper() == Looper.getMainLooper()){
                decorView.invalidate()
            }else{
                decorView.postInvalidate()
            }
        }else{
            // While no draw listener is registered, the runnable runs on the next animation frame
            // instead.
            decorView.postOnAnimation(n_2(0, this))
        }
    }


    fun a(view : View){
        // c stops the same draw listener from being added twice.
        if(!c){
            c = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }
}
