/*
 * Immutable event carrying one string, unid, fixed at construction and never changed.
 */
package com.prirerex.xiaoyi.event;

public class WXLoginEvent {

    public final String unid;

    public WXLoginEvent(String unid) {
        this.unid = unid;
    }
}
