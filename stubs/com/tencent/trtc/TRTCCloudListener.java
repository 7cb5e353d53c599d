// Stand-in for TRTC's TRTCCloudListener (the video SDK carries native code only): room events, all optional.
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    /** result > 0: entered, after that many ms; < 0: the error code. */
    public void onEnterRoom(long result) {}

    /** reason 0: exitRoom was called; 1: removed from the room; 2: the room was dissolved. */
    public void onExitRoom(int reason) {}

    public void onUserVideoAvailable(String userId, boolean available) {}
}
