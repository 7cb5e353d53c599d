/*
 * Carries a VideoMsgType, whose only value is REFERRAL_TYPE.
 */
package com.prirerex.xiaoyi.event;

public class VideoMsgEvent {
    public final VideoMsgType type;

    public VideoMsgEvent(VideoMsgType type) {
        this.type = type;
    }

    public enum VideoMsgType { REFERRAL_TYPE }
}
