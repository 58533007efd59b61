/*
 * Keeps one Context in a static field, set by init.
 */
package com.game.pop;

import android.content.Context;

public class DeviceHelper {
	static Context context;

	public static void init(Context context) {
		DeviceHelper.context = context;
	}
}
