package app.core;

import android.content.Context;
import android.view.LayoutInflater;

import com.evnerel.developer.bluetoothremote.R;

import pager.SlideAdapter;

/* Helper class that holds a list of intro pages to load */
public final class IntroPagerAdapter extends SlideAdapter {
    public final LayoutInflater inflater;
    /**
     * This order must match the index branches in IntroPageListener.onPageSelected. Eight layouts
     * give page indexes 0 to 7.
     */
    public final int[] layoutIds = {
            R.layout.intro_1_connect,
            R.layout.intro_2_theme,
            R.layout.intro_3_layouts,
            R.layout.intro_4_navigation_dpad,
            R.layout.intro_5_keyboard,
            R.layout.intro_6_mouse,
            R.layout.intro_7_custom_btns,
            R.layout.intro_8_reprog
	};

    public IntroPagerAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
