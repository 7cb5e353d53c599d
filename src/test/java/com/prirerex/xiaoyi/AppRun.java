package com.prirerex.xiaoyi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The host's part of running the app under Robolectric: the backend stand-in, activities started as the app asks. */
public class AppRun {
    public static BackendServer backend() throws Exception {
        BackendServer s = BackendServer.start();
        // The backend is reset for each test, so rows written by an earlier test are not seen.
        s.reset();
        return s;
    }

    /** Run after each test: destroys the activities it launched, detaching their windows, so that a reply still on its
     * way when the test ends cannot lay them out in the next test's set-up. They also stay on the app's static RxBus until destroyed;
     * Robolectric then reports their bound services as disconnected under a null name, which the app's connections do not take. */
    public static void finish() {
        for (ActivityController<?> c : launched) {
            // Each step is guarded, so one failing destroy neither stops the others nor skips
            // clearing the list.
            quietly(c::destroy);
            quietly(AppRun::idle);
        }
        quietly(AppRun::idle);
        launched.clear();
    }

    /**
     * This is static, so it spans tests until finish() clears it.
     */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private static void quietly(Runnable r) {
        try { r.run(); } catch (RuntimeException ignored) {}
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idling then runs
        // what it posted.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        launched.add(c);
        T a = c.get();
        idle();
        return a;
    }

    /** Starts the activity that the app asked for last, if any; as Android does, a singleTask one that runs already gets the intent through onNewIntent. */
    @SuppressWarnings("unchecked")
    public static Activity follow() throws Exception {
        // Each call takes the next recorded start, so repeated calls step through the starts in
        // order.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The result is null when nothing was started, or when the intent has no explicit
        // component.
        if (next == null || next.getComponent() == null) return null;
        if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK)
            for (ActivityController<?> c : launched)
                if (c.get().getComponentName().equals(next.getComponent()) && !c.get().isDestroyed()) {
                    c.newIntent(next);
                    idle();
                    return c.get();
                }
        return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** The controller of an activity launched here, to take it through pause and resume as Android does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(T a) {
        for (ActivityController<?> c : launched) if (c.get() == a) return (ActivityController<T>) c;
        throw new IllegalArgumentException(a + " was not launched here");
    }

    /** Recreates the activity as Android does after a configuration change: its fragments come back from saved state. */
    public static <T extends Activity> T recreate(T a) {
        ActivityController<T> c = controller(a);
        // Callers must use the returned activity, because the one passed in is destroyed.
        c.recreate();
        idle();
        return c.get();
    }

    public static void idle() { ShadowLooper.idleMainLooper(); }

    /** Lets time pass on the main looper, e.g. for a splash or a countdown. */
    public static void pass(long millis) { ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS); }

    /** Pulls a list to load more (or to refresh) and lets the pull's animation run. */
    public static void pull(SmartRefreshLayout l, boolean more) {
        if (more) l.autoLoadMore(); else l.autoRefresh();
        pass(1000);
    }

    /** Waits until the list's refresh or load-more has finished. */
    public static boolean settled(SmartRefreshLayout l) throws InterruptedException {
        // Each check advances looper time by 500ms, so until()'s 500 tries allow up to 250 s of
        // it.
        return until(() -> { pass(500); return l.getState() == RefreshState.None; });
    }

    /** Waits for a reply of the backend to reach the screen (up to 10 s). */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) return true;
            // This is a real sleep, not looper time, because the backend's replies come on other
            // threads. 500 × 20ms gives them about 10 s.
            Thread.sleep(20);
        }
        return false;
    }

    /** The latest toast's text, also for toasts that carry it in their own view (utilcode's ToastUtils). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        String plain = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        // Plain text wins, and a toast without a view has nothing more to read.
        if (t == null || plain != null || t.getView() == null) return plain;
        View v = t.getView() instanceof TextView ? t.getView() : t.getView().findViewById(android.R.id.message);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden views and everything under them are left out.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty EditText counts with its hint.
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) t = ((EditText) v).getHint();
            if (t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
