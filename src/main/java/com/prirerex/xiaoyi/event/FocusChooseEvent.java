/*
 * Carries a list position and an isEdit flag, both fixed when it is built.
 */
package com.prirerex.xiaoyi.event;

public class FocusChooseEvent {
    public final int position;
    public final boolean isEdit;

    public FocusChooseEvent(int position, boolean isEdit) {
        this.position = position;
        this.isEdit = isEdit;
    }
}
