// Stand-in for Tencent IM's V2TIMValueCallback (the IM SDK carries native code only): the result of a call, with a value.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
