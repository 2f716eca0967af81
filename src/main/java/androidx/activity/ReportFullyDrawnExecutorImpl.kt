/*
 * Runs a fully-drawn callback on a draw of the activity's decor view and watches draws only for a
 * limited window. execute stores the runnable, then either invalidates the decor view when the
 * draw listener is registered or posts a mode-0 PostedAction on animation to run it. onDraw runs
 * and clears the stored runnable. Once the reporter has reported or the window has passed, it
 * posts this object so run removes the listener. viewCreated registers the listener that onDraw
 * depends on.
 */
package androidx.activity

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver

import java.util.concurrent.Executor

class ReportFullyDrawnExecutorImpl(@JvmField val activity: ComponentActivity) : Executor, ViewTreeObserver.OnDrawListener, Runnable {

    // Draws are watched for at most ten seconds after creation.
    @JvmField
    val endWatchTimeMillis: Long

    @JvmField
    var runnable: Runnable? = null

    @JvmField
    var onDrawScheduled = false


    init {
        // For example, created at uptime 2000 ms, the watch ends at 12000 ms.
        endWatchTimeMillis = SystemClock.uptimeMillis() + 10_000
    }

    override fun onDraw(){
        val runnable = this.runnable
        if(runnable != null) {
            runnable.run()
            this.runnable = null
            if (activity.fullyDrawnReporter.isFullyDrawnReported) {
                onDrawScheduled = false
                activity.window.decorView.post(this)
            }
        }else if(SystemClock.uptimeMillis() > endWatchTimeMillis) {
            onDrawScheduled = false
            activity.window.decorView.post(this)
        }
    }

    override fun run(){
        val viewTreeObserver = activity.window.decorView.viewTreeObserver
        viewTreeObserver.removeOnDrawListener(this)
    }

    override fun execute(runnable: Runnable){
        this.runnable = runnable
        val decorView = activity.window.decorView
        if (onDrawScheduled){
            // invalidate is used on the main thread and postInvalidate from any other thread.
            if(Looper.myLooper() == Looper.getMainLooper()){
                decorView.invalidate()
            }else{
                decorView.postInvalidate()
            }
        }else{
            decorView.postOnAnimation(PostedAction(0, this))
        }
    }


    fun viewCreated(view : View){
        // onDrawScheduled stops the same draw listener from being added twice.
        if(!onDrawScheduled){
            onDrawScheduled = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }
}
