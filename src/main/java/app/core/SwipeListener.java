package app.core;

/** Receives SwipeDPadView's direction codes (see SwipeDPadView); held is true for a hold. */
public interface SwipeListener {
    void onSwipe(int direction, boolean held);
}
