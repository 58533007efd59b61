// Stand-in for the egame SDK's exit dialog and more-games page: the SDK can't be had here.
package cn.play.dserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class CheckTool {
	public static void exit(Activity activity, final ExitCallBack callBack) {
		new AlertDialog.Builder(activity)
				.setMessage("Quit the game?")
				.setPositiveButton("Exit", (dialog, which) -> callBack.exit())
				.setNegativeButton("Cancel", (dialog, which) -> callBack.cancel())
				.show();
	}

	public static void more(Activity activity) {
		Log.i("CheckTool", "more games");
	}
}
