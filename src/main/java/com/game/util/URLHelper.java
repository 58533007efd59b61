/*
 * Keeps one Context in a static field, set by init.
 */
package com.game.util;

import android.content.Context;

public class URLHelper {
	static Context context;

	public static void init(Context context) {
		URLHelper.context = context;
	}
}
