/*
 * Writes boolean settings into the preferences file named by PREFS_NAME; init must run first,
 * because setBoolForKey uses the field it fills.
 */
package com.game.pop;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
	/** The file that cocos2d-x reads its user defaults from. */
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";

	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setBoolForKey(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
