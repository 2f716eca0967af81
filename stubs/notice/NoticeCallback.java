// Stand-in for the snackbar manager's callback: shows or dismisses one bar.
package notice;

public final class NoticeCallback {
    public final NoticeBar bar;

    NoticeCallback(NoticeBar bar) {
        this.bar = bar;
    }

    /** Puts the bar's layout into its parent. */
    public void show() {
        bar.showView();
    }

    /** Takes the bar's layout out of its parent and lets the queue show the next bar. */
    public void dismiss(int event) {
        // Runs inline, where the material bar's manager callback posts the dismissal to a
        // main-thread handler.
        bar.hideView();
        NoticeQueue.getInstance().onDismissed(this);
    }
}
