// Stand-in for Umeng share's UMShareAPI (sign-in service, not served): no platform client can be reached here, so a
// sign-in starts and then fails as not installed (not signed in), on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) { return INSTANCE; }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException(platform + " client is not installed"));
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
