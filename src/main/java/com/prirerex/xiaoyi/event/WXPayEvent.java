/*
 * Immutable event carrying one int, message, which is set once in the constructor.
 */
package com.prirerex.xiaoyi.event;

public class WXPayEvent {
    public final int message;

    public WXPayEvent(int message) {
        this.message = message;
    }
}
