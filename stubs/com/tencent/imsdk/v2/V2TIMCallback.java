// Stand-in for Tencent IM's V2TIMCallback (the IM SDK carries native code only): the result of a call.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
