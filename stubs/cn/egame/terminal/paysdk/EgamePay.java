// Stand-in for the egame billing service: answers unpaid unless a test's own call set it to pay.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public static final int PAY_FAILED = -1;

	private static boolean pays = false;

	/** For tests only. */
	public static void setPays(boolean pays) {
		EgamePay.pays = pays;
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i("EgamePay", "pay " + params);
		if (pays) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, PAY_FAILED);
		}
	}
}
