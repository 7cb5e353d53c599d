// Stand-in for Umeng share's UMShareAPI (sign-in service, not served): no platform client can be reached here, so a
// sign-in starts and then fails as not installed (not signed in), on the main thread. Only a test's own call to
// setNextResult makes the next sign-in complete with the platform's data.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> nextResult;

    public static UMShareAPI get(Context context) { return INSTANCE; }

    /** Test-only: the platform data of the next getPlatformInfo call (once). */
    public static synchronized void setNextResult(Map<String, String> data) { nextResult = data; }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data;
        synchronized (UMShareAPI.class) {
            data = nextResult;
            nextResult = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (data != null) listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            else listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException(platform + " client is not installed"));
        });
    }

    /**
     * Does nothing in this stub; the SDK hands this result to the platform sign-in in progress.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
