/*
 * A ViewPager that, when built, uses reflection to replace its private "mScroller" field with a
 * FixedDurationScroller. Page changes then scroll through that scroller. If the field lookup or
 * assignment throws, the error is logged and the default scroller stays in place.
 */
package com.evnerel.developer.bluetoothremote.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import app.core.FixedDurationScroller;

public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swap the pager's scroller for a custom one via reflection
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedDurationScroller customScroller = new FixedDurationScroller(getContext());
            field.set(this, customScroller);
        } catch (Exception e) {
            Log.e("TAG", "setMyScroller error: " + e);
        }
    }
}
