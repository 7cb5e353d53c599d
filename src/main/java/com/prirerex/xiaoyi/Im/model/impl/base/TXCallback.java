package com.prirerex.xiaoyi.Im.model.impl.base;

/**
 * A plain result callback: code 0 for success, otherwise the code the SDK reported.
 */
public interface TXCallback {
    /**
     * For the exit-room callback, code is the exit reason TRTC gives, not an error.
     */
    void onCallback(int code, String msg);
}
