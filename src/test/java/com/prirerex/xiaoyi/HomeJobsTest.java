/*
 * Robolectric tests that drive the app's home screens against a BackendServer taken from AppRun:
 * the home feed, the first-run agreement dialog, messages and notices, activity details, and daily
 * sign-in with points. Before each test, setUp takes the server and logs the seeded user in, so
 * the app's requests carry a token; each test's end is handed to AppRun.finish. The static helpers
 * act for the user or check results: call posts a form straight to the server to read what it
 * holds, tapRow and clickText tap rows and labelled views, tall lays a list out so its rows exist,
 * and html reads what a WebView was given. MineJobsTest reuses tapRow and tall.
 */
package com.prirerex.xiaoyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kingja.loadsir.core.LoadLayout;
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback;
import com.prirerex.xiaoyi.ui.activity.H5UrlActivity;
import com.prirerex.xiaoyi.ui.activity.MainActivity;
import com.prirerex.xiaoyi.ui.activity.home.ActActivity;
import com.prirerex.xiaoyi.ui.activity.home.MsgActivity;
import com.prirerex.xiaoyi.ui.activity.home.NoticeActivity;
import com.prirerex.xiaoyi.ui.activity.home.SignInActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyPointActivity;
import com.prirerex.xiaoyi.ui.adapter.HomeNoticeAdapter;
import com.prirerex.xiaoyi.ui.adapter.HomePro2Adapter;
import com.prirerex.xiaoyi.ui.adapter.HomePro3Adapter;
import com.prirerex.xiaoyi.ui.adapter.HomePro4Adapter;
import com.prirerex.xiaoyi.ui.adapter.HomeTopBarAdapter;
import com.prirerex.xiaoyi.ui.adapter.home.CommonMenuAdapter;
import com.prirerex.xiaoyi.ui.adapter.home.HomePro1Adapter;
import com.prirerex.xiaoyi.utils.MMKVUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer;

/** J10-J13: home feed, messages and notices, activities, daily sign-in and points. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The server's db is shared with the app while it runs, so tests that edit it mid-run hold the
     * lock on s while they do.
     */
    private BackendServer s;

    @After
    public void tearDown() { AppRun.finish(); }

    @Before
    public void setUp() throws Exception {
        s = AppRun.backend();
        // Runs after the server is obtained, so the token is stored before any screen starts.
        login();
    }

    /** Logs the seeded user in through the stand-in and stores the token the way the login screens do. */
    static void login() throws Exception {
        // call adds the token header only when one is stored, so this request may go out without
        // one; the reply nests the user under data.userinfo.
        JsonObject u = call("user/login", "account", "13800000001", "password", "123456").getAsJsonObject("data").getAsJsonObject("userinfo");
        MMKVUtil.INSTANCE.encode("SP_KEY_TOKEN", u.get("token").getAsString());
        // The same user id is stored under both id keys.
        MMKVUtil.INSTANCE.encode("SP_KEY_USER_ID", u.get("id").getAsInt());
        MMKVUtil.INSTANCE.encode("SP_KEY_ID", u.get("id").getAsInt());
    }

    /** A form POST to the stand-in as the logged-in user: reads what the server holds. */
    static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // Joins pairs as key=value with & between them, URL-encoding only the values as UTF-8;
        // ("page", "1") gives page=1. An odd count of strings makes kv[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.BASE + path).openConnection();
        // setDoOutput makes HttpURLConnection send the request as a POST with the body written
        // below.
        c.setDoOutput(true);
        String token = MMKVUtil.INSTANCE.decodeString("SP_KEY_TOKEN");
        // Sends the token the app itself has stored; with none stored the header is left off.
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream o = c.getOutputStream()) { o.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        // The \A delimiter makes next() return the whole body as one string. getInputStream throws
        // an IOException on an HTTP error status, so a failing call ends the test with an error
        // rather than a JSON reply.
        try (Scanner sc = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) { return new JsonParser().parse(sc.next()).getAsJsonObject(); }
    }

    /** Taps the list row at pos, as the user does. */
    static void tapRow(Activity a, int recyclerId, int pos) { tapRow(a.getWindow().getDecorView(), recyclerId, pos); }

    static void tapRow(View root, int recyclerId, int pos) {
        RecyclerView rv = root.findViewById(recyclerId);
        // A RecyclerView only creates holders for rows it has laid out; without tall,
        // findViewHolderForAdapterPosition returns null for an unlaid row and the tap ends in a
        // NullPointerException.
        tall(rv);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** Lays a list out tall enough that all its rows exist, as if scrolled through. */
    static void tall(RecyclerView rv) {
        // An exact 1080 by 4000 box; rows that fall below 4000 pixels still get no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    /** Taps the row or button that holds this text. */
    static boolean clickText(View v, String text) {
        // On a TextView whose text equals text, walks up the parents to the nearest view with a
        // click listener and returns that click's result; a match with no clickable ancestor gives
        // false and the caller's search goes on.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()))
            for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) if (x.hasOnClickListeners()) return x.performClick();
        // Otherwise searches the children depth first and stops at the first one that was clicked.
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static String html(Activity a) {
        WebView w = a.findViewById(R.id.webView);
        // Reads the data last passed to loadDataWithBaseURL, as recorded by Robolectric's
        // ShadowWebView; a screen without webView, or one that loaded nothing that way, gives ""
        // so a contains check simply fails.
        return w == null || Shadows.shadowOf(w).getLastLoadDataWithBaseURL() == null ? "" : Shadows.shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void homeFeedShowsAndFirstRunDialogIsAgreedOnce() throws Exception {
        MainActivity main = AppRun.launch(MainActivity.class, null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Agreeing must leave SP_KEY_STATUS true, the flag the next test stores up front to skip
        // this dialog.
        d.findViewById(R.id.agree).performClick();
        AppRun.idle();
        assertTrue(MMKVUtil.INSTANCE.decodeBoolean("SP_KEY_STATUS"));
        RecyclerView feed = main.findViewById(R.id.recycler);
        // Expected sections from top to bottom, each adapter class once, in the form sections
        // returns.
        List<Class<?>> order = Arrays.asList(HomeTopBarAdapter.class, CommonMenuAdapter.class, HomeNoticeAdapter.class,
                HomePro1Adapter.class, HomePro2Adapter.class, HomePro3Adapter.class, HomePro4Adapter.class);
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // Three rounds: the first looks for the seeded first notice title, the next two rename
        // that notice on the server and pull to refresh, so seeing suffix 1 and then 2 proves each
        // refresh reloads the feed.
        for (int i = 0; i < 3; i++) {
            String notice = "平台上线公告" + (i == 0 ? "" : i);
            if (i > 0) {
                synchronized (s) { s.db.getAsJsonArray("notices").get(0).getAsJsonObject().addProperty("name", notice); }
                refresh.autoRefresh();
            }
            AppRun.pass(1000);
            // tall runs inside the retry so rows that arrive late are laid out before sections
            // reads the children.
            assertTrue(AppRun.until(() -> { tall(feed); return sections(feed).equals(order) && AppRun.texts(main).contains(notice); }));
            assertTrue(AppRun.texts(main).contains("张明华") && AppRun.texts(main).contains("社区义诊活动"));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_customer_service).getVisibility());
        // This menu entry must only toast "暂未开放", while the next one starts an activity whose
        // title extra is its label.
        clickText(main.getWindow().getDecorView(), "健康");
        assertTrue(AppRun.until(() -> "暂未开放".equals(AppRun.toast())));
        clickText(main.getWindow().getDecorView(), "高端就医");
        assertEquals("高端就医", Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("title"));
        // After the last round the notice is titled with suffix 2; tapping it opens a page whose
        // WebView must show the notice's content.
        clickText(main.getWindow().getDecorView(), "平台上线公告2");
        Activity top = AppRun.follow();
        assertTrue(AppRun.until(() -> html(top).contains("正式上线")));
        main.findViewById(R.id.signTv).performClick();
        assertEquals(SignInActivity.class, AppRun.follow().getClass());
    }

    /** The home feed's sections in the order their rows are laid out. */
    static List<Class<?>> sections(RecyclerView feed) {
        List<Class<?>> out = new ArrayList<>();
        for (int i = 0; i < feed.getChildCount(); i++) {
            // Only attached children are read, so tall must run first; DelegateAdapter maps each
            // child's position to a pair whose second is the sub-adapter holding that row, and
            // each class is kept once, in the order first seen.
            Class<?> c = ((DelegateAdapter) feed.getAdapter()).findAdapterByPosition(feed.getChildAdapterPosition(feed.getChildAt(i))).second.getClass();
            if (!out.contains(c)) out.add(c);
        }
        return out;
    }

    @Test
    public void homeFeedRetriesAFailedLoadAndPutsDoctorsAfterTheNoticesWithoutABanner() throws Exception {
        // Skips the first-run dialog, empties banners so HomeTopBarAdapter is expected to drop
        // out, and has the next index/getIndexList call fail with 500.
        MMKVUtil.INSTANCE.encode("SP_KEY_STATUS", true);
        s.db.add("banners", new com.google.gson.JsonArray());
        s.failNext("index/getIndexList", 500);
        MainActivity main = AppRun.launch(MainActivity.class, null);
        // LoadSir's LoadLayout wraps the refresh layout, so its parent holds the current load
        // state.
        LoadLayout states = (LoadLayout) main.findViewById(R.id.refreshLayout).getParent();
        assertTrue(AppRun.until(() -> states.getCurrentCallback() == ErrorCallback.class));
        // clickText is true only when a clickable view holding the retry text was clicked.
        assertTrue(clickText(states, "加载失败，点击重试"));
        RecyclerView feed = main.findViewById(R.id.recycler);
        // The full feed's order without HomeTopBarAdapter, so CommonMenuAdapter comes first.
        List<Class<?>> order = Arrays.asList(CommonMenuAdapter.class, HomeNoticeAdapter.class, HomePro1Adapter.class,
                HomePro2Adapter.class, HomePro3Adapter.class, HomePro4Adapter.class);
        AppRun.pass(1000);
        assertTrue(AppRun.until(() -> { tall(feed); return sections(feed).equals(order); }));
    }

    @Test
    public void refusingTheFirstRunDialogClosesTheApp() throws Exception {
        MainActivity main = AppRun.launch(MainActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse).performClick();
        AppRun.idle();
        // Refusing must finish MainActivity and leave SP_KEY_STATUS false.
        assertTrue(main.isFinishing());
        assertFalse(MMKVUtil.INSTANCE.decodeBoolean("SP_KEY_STATUS"));
    }

    @Test
    public void messageCenterOpensNoticesAndANoticeDetail() throws Exception {
        synchronized (s) {
            // Adds notices with ids 10 to 19; the list then totals 13, checked below as a first
            // page of 10 and 13 after loading more.
            for (int i = 10; i < 20; i++)
                s.db.getAsJsonArray("notices").add(new JsonParser().parse("{\"id\":" + i + ",\"name\":\"旧公告" + i + "\",\"content\":\"\",\"createtime\":\"2023-01-" + i + " 09:00:00\"}"));
        }
        MsgActivity msg = AppRun.launch(MsgActivity.class, null);
        tapRow(msg, R.id.recycler, 0);
        Activity notices = AppRun.follow();
        assertTrue(notices instanceof NoticeActivity);
        assertTrue(AppRun.until(() -> AppRun.texts(notices).contains("五一假期门诊安排")));
        RecyclerView list = notices.findViewById(R.id.recycler);
        assertEquals(10, list.getAdapter().getItemCount());
        // Here true asks for more rows, as the count rising from 10 to 13 shows.
        AppRun.pull(notices.findViewById(R.id.refreshLayout), true);
        assertTrue(AppRun.until(() -> { tall(list); return AppRun.texts(notices).contains("旧公告10"); }));
        assertEquals(13, list.getAdapter().getItemCount());
        tapRow(notices, R.id.recycler, 1);
        Activity detail = AppRun.follow();
        assertTrue(AppRun.until(() -> html(detail).contains("急诊24小时接诊")));
    }

    @Test
    public void aMissingNoticeShowsTheServersMessage() throws Exception {
        // With an id the server has no notice for, the screen must toast the server's own message.
        android.content.Intent i = new android.content.Intent().putExtra("id", 99).putExtra("type", 3).putExtra("title", "公告详情");
        AppRun.launch(H5UrlActivity.class, i);
        assertTrue(AppRun.until(() -> "公告不存在".equals(AppRun.toast())));
    }

    @Test
    public void activitiesListOpensTheDetailAndCountsTheRead() throws Exception {
        ActActivity act = AppRun.launch(ActActivity.class, null);
        assertTrue(AppRun.until(() -> AppRun.texts(act).contains("社区义诊活动")));
        tapRow(act, R.id.recycler, 0);
        Activity detail = AppRun.follow();
        assertTrue(AppRun.until(() -> html(detail).contains("免费义诊")));
        // Reads the count straight from the server after the detail opened; 37 holds only once
        // that opening has been counted.
        assertEquals(37, call("index/getDoingsList", "page", "1").getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("read_num").getAsInt());
    }

    @Test
    public void signInOnceADayAddsPoints() throws Exception {
        SignInActivity sign = AppRun.launch(SignInActivity.class, null);
        // Waits for the points total before signing, so the later check of 25 shows the sign-in
        // raised it.
        assertTrue(AppRun.until(() -> AppRun.texts(sign).contains("20")));
        sign.findViewById(R.id.btn).performClick();
        assertTrue(AppRun.until(() -> String.valueOf(AppRun.toast()).startsWith("签到成功")));
        assertEquals(View.VISIBLE, sign.findViewById(R.id.goDraw).getVisibility());
        // A second sign-in the same day must be refused with "今天已签到".
        sign.findViewById(R.id.sign).performClick();
        assertTrue(AppRun.until(() -> "今天已签到".equals(AppRun.toast())));
        MyPointActivity points = AppRun.launch(MyPointActivity.class, null);
        assertTrue(AppRun.until(() -> AppRun.texts(points).contains("25") && AppRun.texts(points).contains("每日签到")));
    }

    @Test
    public void signInNeedsALogin() throws Exception {
        // A blank token, not a missing one; the screen must still ask for a login.
        MMKVUtil.INSTANCE.encode("SP_KEY_TOKEN", "");
        SignInActivity sign = AppRun.launch(SignInActivity.class, null);
        sign.findViewById(R.id.btn).performClick();
        assertTrue(AppRun.until(() -> "请先登录".equals(AppRun.toast())));
    }
}
