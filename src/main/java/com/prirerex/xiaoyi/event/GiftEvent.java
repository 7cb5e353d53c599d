/*
 * Carries a single int count fixed when it is built.
 */
package com.prirerex.xiaoyi.event;

public class GiftEvent {
    public final int num;

    public GiftEvent(int num) {
        this.num = num;
    }
}
