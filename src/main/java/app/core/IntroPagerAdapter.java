/*
 * Supplies the intro pager's pages by inflating one layout per entry of layoutIds, in array order.
 * The page view itself is the key the pager tracks, and the page count follows the array length.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evnerel.developer.bluetoothremote.R;

/* Helper class that holds a list of intro pages to load */
public final class IntroPagerAdapter extends PagerAdapter {
    public final LayoutInflater inflater;
    /**
     * Array order sets page position, so with eight entries the positions run from 0 to 7.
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

    @Override
    public int getCount() {
        return layoutIds.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so an identity comparison matches a page to its
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout is inflated without being attached and then added explicitly, so the returned
        // page is the one in the container.
        View page = inflater.inflate(layoutIds[position], container, false);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) object);
    }
}
