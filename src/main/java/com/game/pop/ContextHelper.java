/*
 * Keeps one application-wide Context in a static field, set by init.
 */
package com.game.pop;

import android.content.Context;

public class ContextHelper {
	static Context context;

	public static void init(Context context) {
		ContextHelper.context = context;
	}
}
