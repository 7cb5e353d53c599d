/*
 * Carries one flag, fixed at construction, that says whether this is the app's first opening.
 */
package com.prirerex.xiaoyi.event;

public class MainFEvent {
    public final boolean firstOpenApp;

    public MainFEvent(boolean firstOpenApp) {
        this.firstOpenApp = firstOpenApp;
    }
}
