// Stand-in for TRTC's TRTCCloud (the video SDK carries native code only; the video cloud and a camera can't be
// had): rooms are entered and left with their callbacks on the main thread; the local preview and remote views
// show a dark render view in the given TXCloudVideoView. No other member ever joins, so no remote video arrives.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;
    private View localRender;
    private boolean localAudio;
    private int audioRoute;
    private int volumeInterval;

    private TRTCCloud() {}

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public void setListener(TRTCCloudListener listener) { this.listener = listener; }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        room = params;
        main.post(() -> {
            // Entry always succeeds in this stub; max(1, …) keeps the result above 0, which
            // listeners read as entered.
            if (listener != null) listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
        });
    }

    public void exitRoom() {
        if (room == null) return;
        room = null;
        main.post(() -> {
            if (listener != null) listener.onExitRoom(0);
        });
    }

    /**
     * Only a flag in this stub; no microphone is captured, unlike the SDK.
     */
    public void startLocalAudio(int quality) { localAudio = true; }

    public void stopLocalAudio() { localAudio = false; }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        stopLocalPreview();
        deviceManager.switchCamera(frontCamera);
        localRender = render(view);
    }

    public void stopLocalPreview() {
        if (localRender != null && localRender.getParent() != null) ((ViewGroup) localRender.getParent()).removeView(localRender);
        localRender = null;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        if (view != null) render(view).setTag(userId);
    }

    public TXDeviceManager getDeviceManager() { return deviceManager; }

    public void setAudioRoute(int route) { audioRoute = route; }

    public void enableAudioVolumeEvaluation(int intervalMs) { volumeInterval = intervalMs; }

    public void stopScreenCapture() {}

    private View render(TXCloudVideoView view) {
        View render = new View(view.getContext());
        render.setBackgroundColor(Color.DKGRAY);
        view.addView(render, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return render;
    }
}
