// Stand-in for the engine's network helpers: keeps the activity it is given.
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNetwork {
	static Activity activity;

	public static void init(Activity activity) {
		PSNetwork.activity = activity;
	}
}
