/*
 * Checks the intro under Robolectric. A fresh launch shows page 0 of eight, and OK moves one page
 * per click without finishing. On the last page, labelled Finish, a click sets the
 * IsFirstTimeLaunch2 preference to false, starts MainActivity and finishes. The second test sets
 * that flag through one instance, so a new instance forwards at once with action Icon, hides OK
 * and finishes.
 */
package com.evnerel.developer.bluetoothremote.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evnerel.developer.bluetoothremote.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppIntroTest {

    @Test
    public void finishOnTheLastPageStoresTheFlagAndOpensTheRemote() {
        AppIntro intro = Robolectric.buildActivity(AppIntro.class).setup().get();
        assertEquals(0, intro.viewPager.getCurrentItem());
        assertEquals(8, intro.viewPager.getAdapter().getCount());
        for (int page = 0; page < 7; page++) {
            intro.okButton.performClick();
            assertEquals(page + 1, intro.viewPager.getCurrentItem());
            assertFalse(intro.isFinishing());
        }
        assertEquals("Finish", intro.okButton.getText().toString());
        assertEquals("Reprogrammable Buttons", intro.headingText.getText().toString());
        // getBoolean defaults to true here, so this passes while the key is unset or true.
        assertTrue(intro.preferences.prefs.getBoolean("IsFirstTimeLaunch2", true));

        intro.okButton.performClick();

        assertFalse(intro.preferences.prefs.getBoolean("IsFirstTimeLaunch2", true));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aLaterLaunchForwardsStraightToTheRemote() {
        AppIntro first = Robolectric.buildActivity(AppIntro.class).setup().get();
        // Shared preferences outlive this instance, so the next build reads the flag as false.
        first.preferences.prefs.edit().putBoolean("IsFirstTimeLaunch2", false).commit();

        AppIntro intro = Robolectric.buildActivity(AppIntro.class).setup().get();

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Icon", next.getAction());
        assertEquals(View.GONE, intro.okButton.getVisibility());
        assertTrue(intro.isFinishing());
    }
}
