/*
 * Checks AppPreferences against a Robolectric application context: the values read before anything
 * is written, how button slot numbers map to stored values, and that writes land in a shared store
 * that another instance reads back.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    /**
     * Robolectric resets the application between tests, so each test starts from an empty store
     * and the defaults test sees no writes from the others.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsBeforeAnythingIsStored() {
        AppPreferences prefs = new AppPreferences(context);
        assertEquals("None", prefs.getButtonAction(1));
        assertEquals("None", prefs.getButtonAction(2));
        assertEquals("Recent", prefs.getButtonAction(3));
        assertEquals("None", prefs.getButtonAction(4));
        assertEquals("On Start", prefs.getAutoConnect());
        assertTrue(prefs.isFastClicked());
        assertEquals("Compact", prefs.getUiLayout());
        assertEquals("V1 Default", prefs.getRemoteVersion());
        assertEquals("White Blue", prefs.getThemeName());
        // With no address stored, the getter returns null rather than an empty string.
        assertNull(prefs.getAddress());
    }

    @Test
    public void buttonActionsAreStoredPerSlotAndOtherNumbersMeanSlotFour() {
        AppPreferences prefs = new AppPreferences(context);
        prefs.setButtonAction(1, "Netflix");
        prefs.setButtonAction(3, "Red");
        // Slot 0 is written and then read back through slot 4 and slot -7, so every number except
        // 1, 2 and 3 shares one value.
        prefs.setButtonAction(0, "Zee5");
        assertEquals("Netflix", prefs.getButtonAction(1));
        assertEquals("None", prefs.getButtonAction(2));
        assertEquals("Red", prefs.getButtonAction(3));
        assertEquals("Zee5", prefs.getButtonAction(4));
        assertEquals("Zee5", prefs.getButtonAction(-7));
        // a second instance reads the same store
        assertEquals("Netflix", new AppPreferences(context).getButtonAction(1));
    }

    @Test
    public void connectedFlagAndStoredAddressAreRead() {
        AppPreferences prefs = new AppPreferences(context);
        prefs.setConnected(true);
        // The raw store is read with the opposite default each time, so a missing key fails the
        // check instead of passing it.
        assertTrue(prefs.prefs.getBoolean("connected", false));
        prefs.setConnected(false);
        assertFalse(prefs.prefs.getBoolean("connected", true));
        // The address is written under the key "adress" through the editor and committed
        // synchronously before a new instance reads it.
        prefs.editor.putString("adress", "00:11:22:33:44:55").commit();
        assertEquals("00:11:22:33:44:55", new AppPreferences(context).getAddress());
    }
}
