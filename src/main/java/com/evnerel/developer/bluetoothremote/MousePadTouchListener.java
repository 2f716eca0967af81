/*
 * Turns touches on the mouse pad into HID mouse reports through MouseFragment's static senders.
 * One finger moves the pointer by its delta times the fragment's speed, and a press and lift
 * within 200 ms without movement clicks. A new press within 200 ms of a tap starts a drag that
 * holds the left button in each move. Two fingers scroll one wheel step each time the first finger
 * enters another of MouseFragment's 20 height bands. The fields carry the gesture across events
 * and are reset on lift or cancel.
 */
package com.evnerel.developer.bluetoothremote;

import android.view.MotionEvent;
import android.view.View;

public final class MousePadTouchListener implements View.OnTouchListener {

    /**
     * Last finger position, used as the base for the next delta.
     */
    public float touchX, touchY;
    public long downTime = 0;
    /**
     * Time of the last tap; it stays 0 until one happens, so the very first press can't start a
     * drag.
     */
    public long lastTapTime = 0;
    public boolean firstMove = true;       // skip first jump
    public boolean tapPending = true;     // tap until movement detected
    /**
     * ID of the first finger. It is -1 when no gesture is running, which makes moves return false
     * until the next press.
     */
    public int activePointerId = -1;
    public final MouseFragment fragment;
    public boolean moved = false;
    public boolean dragLock = false;
    public float startY = -1;
    public int scrollZone = -1;

    public MousePadTouchListener(MouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, android.view.MotionEvent event) {
        if (event == null) return false;

        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();

        switch (action) {

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                if (pointerCount == 1) {
                    firstMove = true;
                    tapPending = true;
                    activePointerId = event.getPointerId(0);
                    downTime = System.currentTimeMillis();
                    // E.g. a tap stamped at 1000 ms and a press at 1150 ms gives 150 < 200, so
                    // this press becomes a drag.
                    dragLock = (lastTapTime > 0 && (downTime - lastTapTime) < 200);
                } else if (pointerCount == 2) {
                    // Two-finger touch started
                    startY = event.getY();
                    // The second finger's landing reads the first pointer's Y, and its band
                    // becomes the base the scroll code compares against.
                    int height = v.getHeight();
                    scrollZone = MouseFragment.scrollZone(fragment, height, startY);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(activePointerId);
                // No matching pointer, e.g. after a lift has reset the ID to -1, ends handling.
                if (pointerIndex < 0) return false;

                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);

                // The first move only records where the finger is, so the delta never starts from
                // the previous gesture's position.
                if (firstMove) {
                    touchX = x;
                    touchY = y;
                    firstMove = false;
                    return true;
                }

                float dx = x - touchX;
                float dy = y - touchY;

                // --- Tap Detection ---
                if (tapPending) {
                    // While the tap is pending, touchX and touchY stay where the first move put
                    // them. The move that ends the tap sends nothing, and the next move sends the
                    // whole distance; e.g. a first move at x 100, then 104 ends the tap, then 106
                    // sends 6 times speed.
                    float tapThreshold = 3f; // pixels
                    long tapDuration = 200;  // ms
                    if (Math.abs(dx) > tapThreshold || Math.abs(dy) > tapThreshold ||
                            (System.currentTimeMillis() - downTime) >= tapDuration || dragLock) {
                        tapPending = false;
                    }
                    return true; // wait for tap or movement
                }

                // The base is updated even when the delta is under the threshold below, so tiny
                // moves are dropped rather than added up.
                touchX = x;
                touchY = y;

                // --- 1 Finger Move (Mouse Movement) ---
                if (pointerCount == 1) {
                    // E.g. dx 10 at speed 1.5 sends 15; during a drag the left bit rides along
                    // with each move.
                    double threshold = 0.8;
                    if (Math.abs(dx) > threshold || Math.abs(dy) > threshold) {
                        moved = true;
                        boolean leftpress = dragLock;
                        MouseFragment.sendMouseReport(leftpress, dx * fragment.speed, dy * fragment.speed,0 );
                    }
                }

                // --- 2 Finger Scroll (Zone-based) ---
                else if (pointerCount == 2) {
                    moved = true;
                    float currentY = event.getY();
                    int height = v.getHeight();

                    if (height > 0) {
                        int currentZone = MouseFragment.scrollZone(fragment, height, currentY);

                        // One wheel step is sent per band change however many bands were crossed,
                        // e.g. band 6 to 9 sends a single -1 step.
                        if (currentZone != scrollZone) {
                            int diff = currentZone - scrollZone;
                            if (diff > 0) {
                                 // Zone increased: wheel -1
                                MouseFragment.sendMouseReport(false, 0, 0, -1);

                            } else {
                                 // Zone decreased: wheel +1
                                MouseFragment.sendMouseReport(false, 0, 0, 1);

                            }
                            scrollZone = currentZone;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // This is the time since the press. moved stays false while the tap is pending, so
                // a touch under 200 ms whose only move ended the tap still clicks.
                long tapDuration = System.currentTimeMillis() - downTime;
                if (tapDuration < 200 && !moved && pointerCount == 1) {
                    // The release is sent only when the press went out. lastTapTime is set either
                    // way, which arms a drag for the next press.
                    boolean pressed = MouseFragment.sendMouseReport(true, 0, 0, 0);
                    if (pressed) {
                        MouseFragment.sendMouseReport(false, 0, 0, 0); // release immediately
                        if (fragment.activity != null && fragment.activity.bluetoothHelper != null) {
                            fragment.activity.bluetoothHelper.vibrate(false);
                        }
                    }
                    lastTapTime = System.currentTimeMillis();
                }
                // A drag that moved has sent the left bit in its move reports, so a report with no
                // buttons is needed. An unmoved drag never pressed here, and its short lift clicks
                // through the branch above.
                if (dragLock) {
                    if (moved) {
                        MouseFragment.sendMouseReport(false, 0, 0, 0);
                    }
                    dragLock = false;
                }
                // tapPending and firstMove are not cleared here; they are reset on the next press
                // instead.
                activePointerId = -1;
                moved = false;
                startY = -1;
                scrollZone = -1;
                break;

            case MotionEvent.ACTION_CANCEL:
                // Gesture cancelled: a drag that sent movement lets its held button go, as a lift
                // does, then all states reset
                if (dragLock && moved) {
                    MouseFragment.sendMouseReport(false, 0, 0, 0);
                }
                moved = false;
                dragLock = false;
                activePointerId = -1;
                startY = -1;
                scrollZone = -1;
                break;
        }
        // Returning true, also for the down event, keeps the rest of the gesture coming to this
        // listener.
        return true;
    }
}
