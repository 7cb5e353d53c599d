// Stand-in for the Alipay SDK's AuthTask (sign-in service, not served): every authorisation answers not signed in
// (resultStatus "6001", user cancelled). Only a test's own call to setNextResult makes the next answer another one.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> nextResult;

    public AuthTask(Activity activity) {}

    /** Test-only: the answer of the next authV2 call (once). */
    public static synchronized void setNextResult(Map<String, String> result) { nextResult = result; }

    /**
     * Both arguments are ignored, unlike in the real SDK.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        synchronized (AuthTask.class) {
            Map<String, String> result = nextResult;
            nextResult = null;
            if (result != null) return result;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
