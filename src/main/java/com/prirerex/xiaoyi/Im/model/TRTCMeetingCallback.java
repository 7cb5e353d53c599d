package com.prirerex.xiaoyi.Im.model;

/**
 * Callbacks of TRTCMeeting's actions.
 */
public class TRTCMeetingCallback {
    /** code 0 means the action succeeded. */
    public interface ActionCallback {
        /**
         * When the call comes through TRTCMeeting's result(), msg is empty on success.
         */
        void onCallback(int code, String msg);
    }
}
