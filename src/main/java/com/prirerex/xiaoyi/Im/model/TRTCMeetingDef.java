package com.prirerex.xiaoyi.Im.model;

/**
 * Types shared by TRTCMeeting and its delegate.
 */
public class TRTCMeetingDef {
    /** A room member as reported with a room message. */
    public static class UserInfo {
        /**
         * These are plain fields with no defaults, so either may be null.
         */
        public String userId;
        public String userName;
    }
}
