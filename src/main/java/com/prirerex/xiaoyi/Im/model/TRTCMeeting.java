/*
 * Joining a meeting takes two steps, in this order. First, login stores the SDK app id, user id
 * and signature and logs into IM. Then createMeeting or enterMeeting gets the IM group for the
 * room id and, on success, enters the TRTC room with those stored credentials. The single instance
 * remembers the room id and whether it created the group, and leaveMeeting reads both to either
 * dismiss or quit that group. TRTC's listener feeds the pending enter callback, the exit callback
 * and the delegate; most remaining methods pass straight through to TRTC's audio and camera
 * controls.
 */
package com.prirerex.xiaoyi.Im.model;

import android.content.Context;

import com.prirerex.xiaoyi.Im.model.impl.base.TXCallback;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * The app's video meeting: a room is an IM group (its chat, same id) plus a TRTC room for audio and
 * video. The creator dismisses the group on leaving; others quit it.
 */
public class TRTCMeeting {
    private static TRTCMeeting sInstance;
    private final TRTCCloud mTRTCCloud;
    private int mSdkAppId;
    private String mUserId;
    private String mUserSig;
    private int mRoomId;
    private boolean mIsOwner;
    private int mAudioQuality;
    private TRTCMeetingDelegate mDelegate;
    private TXCallback mExitRoomCallback;
    private TRTCMeetingCallback.ActionCallback mEnterCallback;

    /**
     * Synchronized so that two first callers cannot build two instances. It is built on the
     * application context, so the one instance does not hold on to the calling screen.
     */
    public static synchronized TRTCMeeting sharedInstance(Context context) {
        if (sInstance == null) sInstance = new TRTCMeeting(context.getApplicationContext());
        return sInstance;
    }

    private TRTCMeeting(Context context) {
        mTRTCCloud = TRTCCloud.sharedInstance(context);
        mTRTCCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long result) {
                // A result above zero, or exactly zero, becomes code 0; a negative result passes
                // through, e.g. 120 gives 0 and -1 gives -1. The callback is then cleared so it
                // answers only one enterRoom.
                if (mEnterCallback != null) mEnterCallback.onCallback(result > 0 ? 0 : (int) result, "enter room");
                mEnterCallback = null;
            }

            @Override
            public void onExitRoom(int reason) {
                // Kept after use, so the same callback hears every later exit until it is
                // replaced.
                if (mExitRoomCallback != null) mExitRoomCallback.onCallback(reason, "exit room");
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                if (mDelegate != null) mDelegate.onUserVideoAvailable(userId, available);
            }
        });
    }

    public void login(int sdkAppId, String userId, String userSig, final TRTCMeetingCallback.ActionCallback callback) {
        mSdkAppId = sdkAppId;
        mUserId = userId;
        mUserSig = userSig;
        V2TIMManager.getInstance().login(userId, userSig, result(callback));
    }

    public void setDelegate(TRTCMeetingDelegate delegate) {
        mDelegate = delegate;
    }

    /** Called with the reason TRTC gives when the room is left (2: the room was dissolved). */
    public void setExitRoomCallback(TXCallback callback) {
        mExitRoomCallback = callback;
    }

    /** Fails when the room already exists; the caller then enters it. */
    public void createMeeting(final int roomId, final TRTCMeetingCallback.ActionCallback callback) {
        // The group id and name are both the room id as text, so room 1234 becomes group "1234";
        // enterMeeting joins that id, and leaveMeeting dismisses or quits it.
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_MEETING, String.valueOf(roomId), String.valueOf(roomId), new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                // Ownership is set only once the group exists, so a failed create leaves the
                // earlier flag as it was.
                mIsOwner = true;
                enterRoom(roomId, callback);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onCallback(code, desc);
            }
        });
    }

    public void enterMeeting(final int roomId, final TRTCMeetingCallback.ActionCallback callback) {
        // Joins with an empty request message. If joining fails, the TRTC room is not entered and
        // the IM error goes straight to the callback.
        V2TIMManager.getInstance().joinGroup(String.valueOf(roomId), "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                mIsOwner = false;
                enterRoom(roomId, callback);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onCallback(code, desc);
            }
        });
    }

    /**
     * Depends on login having run first, because the SDK app id, user id and signature come from
     * the fields it stored. The callback waits in mEnterCallback until TRTC's onEnterRoom answers.
     */
    private void enterRoom(int roomId, TRTCMeetingCallback.ActionCallback callback) {
        mRoomId = roomId;
        mEnterCallback = callback;
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = mSdkAppId;
        params.userId = mUserId;
        params.userSig = mUserSig;
        params.roomId = roomId;
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }

    public void leaveMeeting(TRTCMeetingCallback.ActionCallback callback) {
        // Leaves the TRTC room at once without waiting for onExitRoom. The callback then reports
        // only the result of the IM group step.
        mTRTCCloud.exitRoom();
        if (mIsOwner) {
            V2TIMManager.getInstance().dismissGroup(String.valueOf(mRoomId), result(callback));
        } else {
            V2TIMManager.getInstance().quitGroup(String.valueOf(mRoomId), result(callback));
        }
    }

    public void setSelfProfile(String userName, String avatarURL, TRTCMeetingCallback.ActionCallback callback) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(userName);
        info.setFaceUrl(avatarURL);
        V2TIMManager.getInstance().setSelfInfo(info, result(callback));
    }

    public void setAudioQuality(int quality) {
        mAudioQuality = quality;
    }

    public void startMicrophone() {
        mTRTCCloud.startLocalAudio(mAudioQuality);
    }

    public void stopMicrophone() {
        mTRTCCloud.stopLocalAudio();
    }

    public void startCameraPreview(boolean isFront, TXCloudVideoView view) {
        mTRTCCloud.startLocalPreview(isFront, view);
    }

    public void stopCameraPreview() {
        mTRTCCloud.stopLocalPreview();
    }

    public void switchCamera(boolean isFront) {
        mTRTCCloud.getDeviceManager().switchCamera(isFront);
    }

    public void setSpeaker(boolean useSpeaker) {
        mTRTCCloud.setAudioRoute(useSpeaker ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    public void enableAudioEvaluation(boolean enable) {
        // A nonzero interval turns on volume reports every 300 ms; 0 turns them off.
        mTRTCCloud.enableAudioVolumeEvaluation(enable ? 300 : 0);
    }

    public void startRemoteView(String userId, MeetingVideoView view, TRTCMeetingCallback.ActionCallback callback) {
        mTRTCCloud.startRemoteView(userId, view);
        // Reports success straight after the call, since starting the remote view returns no
        // result here.
        if (callback != null) callback.onCallback(0, "");
    }

    public void stopScreenCapture() {
        mTRTCCloud.stopScreenCapture();
    }

    /**
     * Adapts IM callbacks to ActionCallback. Success becomes code 0 with an empty message, and
     * errors pass on their own code and text. A null callback is accepted and simply skipped.
     */
    private static V2TIMCallback result(final TRTCMeetingCallback.ActionCallback callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onCallback(0, "");
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onCallback(code, desc);
            }
        };
    }
}
