// Stand-in for the secure string library: keeps the context it is given.
package com.utils.secure;

import android.content.Context;

public class SecureString {
	static Context context;

	public static void init(Context context) {
		SecureString.context = context;
	}
}
