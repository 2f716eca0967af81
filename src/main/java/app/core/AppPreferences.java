/*
 * Reads and writes app settings in one private SharedPreferences file whose name is built from the
 * package name. Getters return fixed defaults when a key is absent. The two setters share one
 * editor and commit right after each write.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper class that abstracts SharedPreferences operations
 * for app state persistence.
 */
public final class AppPreferences {

	public final SharedPreferences prefs;
	/**
	 * Shared by both setters. Each put is followed by commit, which writes synchronously, so the
	 * value is stored before the setter returns.
	 */
	public final SharedPreferences.Editor editor;

	public AppPreferences(Context context) {
		// The file name is the fixed prefix followed by the package name, so each package gets its
		// own store.
		prefs = context.getSharedPreferences(
				"PREF_FILE" + context.getPackageName(),
				Context.MODE_PRIVATE
		);

		editor = prefs.edit();
		editor.apply();
	}

	public void setButtonAction(int number, String txt) {
		// Numbers 1 to 3 pick their own key, and any other value falls through to button4. For
		// example, 0, -1 and 7 all write button4.
		String key = (number == 1) ? "button1" :
				(number == 2) ? "button2" :
						(number == 3) ? "button3" : "button4";

		editor.putString(key, txt);
		editor.commit();
	}

	public String getButtonAction(int number) {
		String key = (number == 1) ? "button1" :
				(number == 2) ? "button2" :
						(number == 3) ? "button3" : "button4";
		// Button 3 defaults to Recent and every other number to None. For example,
		// getButtonAction(5) reads button4 with the default None.
		String defaultValue = (number == 3) ? "Recent" : "None";
		return prefs.getString(key, defaultValue);
	}

	public String getAutoConnect() {
		String key = "autoConnect";
		String defaultValue = "On Start";
		return prefs.getString(key, defaultValue);
	}

	public boolean isFastClicked() {
		String key = "fastClicked";
		boolean defaultValue = true;
		return prefs.getBoolean(key, defaultValue);
	}

	public String getUiLayout() {
		String key = "uiLayout";
		String defaultValue = "Compact";
		return prefs.getString(key, defaultValue);
	}

	public void setConnected(boolean connected) {
		editor.putBoolean("connected", connected);
		editor.commit();
	}

	public String getAddress() {
		// Returns null when nothing has been stored under this key.
		return prefs.getString("adress", null);
	}

	public String getRemoteVersion() {
		String key = "remoteVer";
		String defaultValue = "V1 Default";
		return prefs.getString(key, defaultValue);
	}

	public String getThemeName() {
		String key = "theme_num";
		String defaultValue = "White Blue";
		return prefs.getString(key, defaultValue);
	}
}
