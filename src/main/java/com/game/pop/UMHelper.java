/*
 * Passes the given Context to UMGameAgent.init to start Umeng game analytics.
 */
package com.game.pop;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

public class UMHelper {
	public static void init(Context context) {
		UMGameAgent.init(context);
	}
}
