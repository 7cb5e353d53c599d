/*
 * A track's duration and current position in milliseconds, as MusicSevice reads them from
 * MediaPlayer and posts them once a second while playing.
 */
package com.prirerex.xiaoyi.event;

public class SitEvent {
    public final int duration;
    public final int currentPosition;

    public SitEvent(int duration, int currentPosition) {
        this.duration = duration;
        this.currentPosition = currentPosition;
    }
}
