// Stand-in for the cocos2d-x Lua-Java bridge: the Lua side is not part of this project, so calls are logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static void callLuaGlobalFunctionWithString(String name, String value) {
		Log.i("Cocos2dxLuaJavaBridge", name + "(" + value + ")");
	}
}
