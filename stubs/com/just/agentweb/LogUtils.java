// Stand-in for AgentWeb's LogUtils (library not served): an error line in the log.
package com.just.agentweb;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String message) { Log.e(tag, message); }
}
