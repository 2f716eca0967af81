// Stand-in for the snackbar manager: one bar shown at a time, one waiting, timeouts on the main looper.
package notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class NoticeQueue {
    private static final int MSG_TIMEOUT = 0;
    private static final int SHORT_MS = 1500;
    private static final int LONG_MS = 2750;

    private static NoticeQueue instance;

    public final Object lock = new Object();
    public NoticeRecord current;
    public NoticeRecord next;
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what != MSG_TIMEOUT) return false;
        timedOut((NoticeRecord) message.obj);
        return true;
    });

    public static synchronized NoticeQueue getInstance() {
        if (instance == null) {
            instance = new NoticeQueue();
        }
        return instance;
    }

    public boolean isCurrent(NoticeCallback callback) {
        return current != null && callback != null && current.callback.get() == callback;
    }

    private boolean isNext(NoticeCallback callback) {
        return next != null && callback != null && next.callback.get() == callback;
    }

    /** Dismisses the record's bar after its duration; an indefinite (-2) bar has no timeout. */
    public void scheduleTimeout(NoticeRecord record) {
        if (record.duration == -2) return;
        int delay = record.duration > 0 ? record.duration : record.duration == 0 ? LONG_MS : SHORT_MS;
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), delay);
    }

    /** Dismisses the record's bar with the event; false when the bar is gone already. */
    public boolean cancel(NoticeRecord record, int event) {
        NoticeCallback callback = record.callback.get();
        if (callback == null) return false;
        handler.removeCallbacksAndMessages(record);
        callback.dismiss(event);
        return true;
    }

    /** Shows the waiting bar, which becomes current. */
    public void showNext() {
        synchronized (lock) {
            if (next == null) return;
            current = next;
            next = null;
            NoticeCallback callback = current.callback.get();
            if (callback == null) {
                current = null;
                return;
            }
            callback.show();
            scheduleTimeout(current);
        }
    }

    /** Dismisses the bar if it is shown or waiting. */
    public void dismiss(NoticeCallback callback, int event) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                cancel(current, event);
            } else if (isNext(callback)) {
                cancel(next, event);
            }
        }
    }

    /** Called when a bar has gone: it stops being current or waiting, and the waiting bar shows. */
    void onDismissed(NoticeCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                current = null;
                showNext();
            } else if (isNext(callback)) {
                next = null;
            }
        }
    }

    private void timedOut(NoticeRecord record) {
        synchronized (lock) {
            if (record == current || record == next) {
                cancel(record, 2);
            }
        }
    }
}
