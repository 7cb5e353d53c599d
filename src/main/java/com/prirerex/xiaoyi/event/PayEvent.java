/*
 * Carries a payment result map and which of eight flows it belongs to, so a receiver can tell the
 * flows apart by eventType.
 */
package com.prirerex.xiaoyi.event;

import java.util.Map;

public class PayEvent {
    public final Map<String, String> mResult;
    public final PayEventType eventType;

    public PayEvent(Map<String, String> mResult, PayEventType eventType) {
        this.mResult = mResult;
        this.eventType = eventType;
    }

    public enum PayEventType { ORDER, ORDER_LIST, SCHOOL_GIFT, DOCTOR_ART, CHOOSE_DOCTOR, CONSULTATION, APPOINTMENT, ONE_KEY }
}
