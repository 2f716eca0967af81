/*
 * Starts MainActivity under stored layout and theme pairs and checks the disconnected start every
 * pair shares: one listed TV, connect switch off, controls disabled behind a foreground, and a
 * prompt to connect. Each test then checks the views that only its layout has.
 */
package com.evnerel.developer.bluetoothremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import app.core.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tvstandin.ShadowBluetoothHidDevice;

/** MainActivity starts in each layout and theme, lists the paired TV and waits, disabled, for a connect. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBluetoothHidDevice.class)
public class MainActivityStartTest {

    private MainActivity start(String layout, String theme) {
        // Only the host's construction is needed here; the instance is not kept.
        new RemoteHost();
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Written before the build, so the activity reads them when it is created.
        prefs.editor.putString("uiLayout", layout).putString("theme_num", theme).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, activity.devicesSpinner.getCount());
        assertEquals("Living Room TV", activity.devicesSpinner.getSelectedItem());
        assertFalse(activity.connectSwitch.isChecked());
        assertFalse(activity.controlsEnabled);
        assertFalse(activity.muteButton.isEnabled());
        assertNotNull(activity.innerMainLayout.getForeground());
        assertEquals("Connect Remote", activity.statusText.getText().toString());
        return activity;
    }

    @Test
    public void compactLayoutWithCustomButtons() {
        MainActivity activity = start("Compact", "White Blue");
        // Compact shows card 3 with its default action, but hides card 1, which holds None.
        assertEquals(View.INVISIBLE, activity.customButton1.getVisibility());
        assertEquals(View.VISIBLE, activity.customButton3.getVisibility());
        assertNotNull(activity.directKeyboardEdit);
        assertEquals("V1", activity.versionText.getText().toString());
    }

    @Test
    public void fullLayoutShowsTheAppCardsInRows() {
        MainActivity activity = start("Full View", "Black");
        // Full View has no custom button cards, but it has app cards and the direct keyboard.
        assertNull(activity.customButton1);
        assertNotNull(activity.netflixCard);
        assertEquals(View.VISIBLE, activity.directKeyboardLayout.getVisibility());
    }

    @Test
    public void oldLayoutHasNoDirectKeyboardOrSwipePad() {
        MainActivity activity = start("Old View", "Gray Black");
        assertNull(activity.directKeyboardEdit);
        assertNull(activity.swipePadLayout);
        assertNotNull(activity.keyboardEdit);
    }

    @Test
    public void systemThemeStarts() {
        // Only the shared start checks run for the System theme.
        start("Compact", "System");
    }
}
