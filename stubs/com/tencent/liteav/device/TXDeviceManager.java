// Stand-in for TRTC's TXDeviceManager (the video SDK carries native code only): the camera in use.
package com.tencent.liteav.device;

public class TXDeviceManager {
    private boolean frontCamera = true;

    public int switchCamera(boolean frontCamera) {
        // Always 0 in this stub; no camera is switched.
        this.frontCamera = frontCamera;
        return 0;
    }
}
