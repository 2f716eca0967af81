package app.core;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/* Scroller with a decelerating interpolator and a fixed scroll duration */
public final class FixedDurationScroller extends Scroller {
    public FixedDurationScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    /**
     * Every scroll takes 200 ms, and the duration argument is ignored.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Always use a fixed duration
        super.startScroll(startX, startY, dx, dy, 200);
    }
}
