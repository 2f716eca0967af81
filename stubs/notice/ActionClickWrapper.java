// Stand-in for the snackbar's action click handler: runs the action, then dismisses the bar.
package notice;

import android.view.View;

public final class ActionClickWrapper implements View.OnClickListener {
    public final NoticeBar bar;
    public final int mode;
    public final View.OnClickListener listener;

    public ActionClickWrapper(NoticeBar bar, int mode, View.OnClickListener listener) {
        this.bar = bar;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        bar.dismiss(1);
    }
}
