// Stand-in for the egame analytics agent: the service can't be had here, so it logs what it is told.
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

public class EgameAgent {
	public static void onResume(Context context) {
		Log.i("EgameAgent", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("EgameAgent", "onPause");
	}
}
