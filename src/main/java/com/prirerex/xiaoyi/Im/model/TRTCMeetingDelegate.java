/*
 * Screens implement this to follow a meeting room's events. Within TRTCMeeting, only
 * onUserVideoAvailable is called, forwarded from TRTC's listener with the same user id and flag.
 */
package com.prirerex.xiaoyi.Im.model;

import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

/**
 * Events of the meeting room, delivered to the screen that set itself with TRTCMeeting.setDelegate.
 */
public interface TRTCMeetingDelegate {
    void onError(int code, String message);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, List<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onUserVolumeUpdate(String userId, int volume);

    void onUserEnterRoom(String userId);

    void onUserLeaveRoom(String userId);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    void onRoomDestroy(String roomId);

    void onRecvRoomTextMsg(String message, TRTCMeetingDef.UserInfo userInfo);

    void onRecvRoomCustomMsg(String cmd, String message, TRTCMeetingDef.UserInfo userInfo);

    void onScreenCaptureStarted();

    void onScreenCapturePaused();

    void onScreenCaptureResumed();

    void onScreenCaptureStopped(int reason);
}
