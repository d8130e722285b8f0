package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for cocos2d-x's Lua bridge: there is no Lua game here, so each call to a Lua global
 * function is logged under the tag "Lua" to show what Lua would receive.
 */
public class Cocos2dxLuaJavaBridge {

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Lua", luaFunctionName + "(" + value + ")");
        // Always 0 here, unlike cocos2d-x, which returns the Lua function's result.
        return 0;
    }
}
