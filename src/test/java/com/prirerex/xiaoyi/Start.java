package com.prirerex.xiaoyi;

import android.app.Activity;

import com.prirerex.xiaoyi.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): runs the app from its launcher under Robolectric and prints what shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        AppRun.backend();
        Activity shown = AppRun.launch(SplashActivity.class, null);
        AppRun.pass(5000);
        // Steps to each activity follow() returns, passing 1000 between steps, until it returns
        // null; shown keeps the last one, or SplashActivity if there is none.
        for (Activity next; (next = AppRun.follow()) != null; AppRun.pass(1000)) shown = next;
        System.out.println("Showing: " + shown.getClass().getName());
        for (String t : AppRun.texts(shown)) System.out.println("  " + t);
    }
}
