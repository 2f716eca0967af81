/*
 * A card view that keeps its corner radius at half its current width, so a square card is drawn as
 * a full circle.
 */
package com.evnerel.developer.bluetoothremote.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class CircularCardView extends CardView {
    public CircularCardView(Context context, AttributeSet attrs) {super(context, attrs);}

    @Override
    public final void onSizeChanged(int w, int h, int wo, int ho) {
        super.onSizeChanged(w, h, wo, ho);
        // Make card corner radius half-width for perfect circle
        setRadius(w / 2f);
    }
}
