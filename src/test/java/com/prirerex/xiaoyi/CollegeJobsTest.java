/*
 * Robolectric tests drive the college screens against a BackendServer whose JSON tables in s.db
 * are seeded before each test and read back afterwards. Each test starts activities through
 * AppRun, taps views or fires editor actions, and waits with AppRun.until for replies to reach the
 * screen. It then checks on-screen text, the latest toast and the rows the backend stored. login
 * only writes storage, so it must run before launching the screen that should see the user.
 */
package com.prirerex.xiaoyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirerex.xiaoyi.service.MusicSevice;
import com.prirerex.xiaoyi.ui.activity.CommentListActivity;
import com.prirerex.xiaoyi.ui.activity.MainActivity;
import com.prirerex.xiaoyi.ui.activity.SchoolDetailsActivity;
import com.prirerex.xiaoyi.ui.activity.SearchActivity;
import com.prirerex.xiaoyi.ui.activity.SearchDetailsActivity;
import com.prirerex.xiaoyi.ui.activity.doctor.DoctorArtDetailsActivity;
import com.prirerex.xiaoyi.ui.fragment.school.RadioFragment;
import com.prirerex.xiaoyi.ui.fragment.school.VideoFragment;
import com.prirerex.xiaoyi.utils.MMKVUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import cn.jzvd.JzvdStd;

/** J41-J46: the college: categories, search, a course (like, favourite), audio and video, comments, tips. */
@RunWith(RobolectricTestRunner.class)
public class CollegeJobsTest {
    /**
     * Reset in setUp, so each test starts from the seeded tables.
     */
    private BackendServer s;

    /**
     * Destroys the activities this test launched, so none outlive it.
     */
    @After
    public void tearDown() { AppRun.finish(); }

    @Before
    public void setUp() throws Exception {
        s = AppRun.backend();
        // Written before any activity is created, so screens that read it at start-up see true.
        MMKVUtil.INSTANCE.encode("SP_KEY_STATUS", true);
    }

    /** The seeded user 1, logged in as the login screens store it. */
    private void login() {
        // Gives seeded user row 0 a token and stores the same token in MMKV, so the app's requests
        // carry a token the backend holds for that user. Both id keys get 1, the user_id that
        // later row checks expect.
        JsonObject u = rows("users").get(0);
        u.addProperty("token", "college-test");
        MMKVUtil.INSTANCE.encode("SP_KEY_TOKEN", "college-test");
        MMKVUtil.INSTANCE.encode("SP_KEY_USER_ID", 1);
        MMKVUtil.INSTANCE.encode("SP_KEY_ID", 1);
    }

    private List<JsonObject> rows(String table) {
        // Rows are the live objects inside s.db, so changing one, as login does, changes the
        // backend's data. A missing table gives an empty list, so size checks read 0 instead of
        // throwing.
        List<JsonObject> out = new ArrayList<>();
        if (s.db.has(table)) for (JsonElement e : s.db.getAsJsonArray(table)) out.add(e.getAsJsonObject());
        return out;
    }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static RecyclerView laidOut(RecyclerView rv) {
        // A fixed 1080 by 4000 px pass makes the RecyclerView create holders for the rows that
        // fit; without a layout, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * Throws a NullPointerException when pos lies outside the laid-out rows.
     */
    private static View row(RecyclerView rv, int pos) { return laidOut(rv).findViewHolderForAdapterPosition(pos).itemView; }

    private static boolean toast(String text) {
        Toast t = ShadowToast.getLatestToast();
        // Matches the plain toast text or, for toasts with their own view, any TextView in that
        // view whose text is exactly this.
        return text.equals(ShadowToast.getTextOfLatestToast()) || t != null && t.getView() != null && find(t.getView(), text) != null;
    }

    /** Taps v after forgetting earlier toasts. */
    private static void tap(View v) {
        // Resetting first means a toast from an earlier step cannot satisfy the next wait.
        ShadowToast.reset();
        v.performClick();
    }

    private JsonObject order(String kind) {
        // Returns the first orders row of that kind, or null while none exists, which lets until
        // poll for it.
        for (JsonObject o : rows("orders")) if (kind.equals(o.get("kind").getAsString())) return o;
        return null;
    }

    private static SchoolDetailsActivity course(int id) throws Exception {
        SchoolDetailsActivity a = AppRun.launch(SchoolDetailsActivity.class, new Intent().putExtra("id", id));
        // The views count gets text only once the detail reply is shown, so callers can read the
        // screen straight away.
        assertTrue(AppRun.until(() -> !text(a, R.id.views).isEmpty()));
        return a;
    }

    @Test
    public void j41TabsOfCategoriesListCoursesAndOpenOne() throws Exception {
        MainActivity main = AppRun.launch(MainActivity.class, null);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(3).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("穴位按摩助眠")));
        List<String> shown = AppRun.texts(main);
        assertTrue(shown.contains("中医养生") && shown.contains("健康科普") && shown.contains("四季养生小常识"));
        assertTrue(shown.contains("春养肝、夏养心、秋养肺、冬养肾，顺应四时调养身体。"));
        assertFalse(shown.contains("往期课程"));
        // the tab titles read on the light bars, the selected one in its own colour
        TextView college = ((CommonTabLayout) main.findViewById(R.id.tab_layout)).getTitleView(3), home = ((CommonTabLayout) main.findViewById(R.id.tab_layout)).getTitleView(0);
        TextView first = ((SlidingTabLayout) main.findViewById(R.id.sliding_tabs)).getTitleView(0), second = ((SlidingTabLayout) main.findViewById(R.id.sliding_tabs)).getTitleView(1);
        // OR-ing with black makes the alpha full, so a translucent white also fails the check.
        for (TextView t : new TextView[]{college, home, first, second}) assertNotEquals(Color.WHITE, t.getCurrentTextColor() | Color.BLACK);
        assertNotEquals(college.getCurrentTextColor(), home.getCurrentTextColor());
        assertNotEquals(first.getCurrentTextColor(), second.getCurrentTextColor());
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("正确测量血压")));

        Fragment school = main.getSupportFragmentManager().findFragmentByTag("school");
        // Clicks row 1 of the first child fragment's list; follow then starts the activity that
        // the click asked for.
        row(school.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recycler), 1).performClick();
        Activity detail = AppRun.follow();
        assertTrue(detail instanceof SchoolDetailsActivity);
        // 121 views and 8 likes are the seeded values of that course.
        assertTrue(AppRun.until(() -> "121".equals(text(detail, R.id.views))));
        assertEquals("8", text(detail, R.id.zanTv));
    }

    @Test
    public void j41CourseListPagesOnAfterAFailureAndAfterARefresh() throws Exception {
        // Adds ten copies of the first course, ids 101 to 110, each created a day before the
        // previous one and keeping every other field of the original.
        for (int i = 1; i <= 10; i++) {
            JsonObject c = rows("colleges").get(0).deepCopy();
            c.addProperty("id", 100 + i);
            c.addProperty("title", "养生课" + i);
            c.addProperty("createtime", String.format("2020-01-%02d 09:00:00", 30 - i));
            s.db.getAsJsonArray("colleges").add(c);
        }
        MainActivity main = AppRun.launch(MainActivity.class, null);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(3).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("穴位按摩助眠")));
        Fragment school = main.getSupportFragmentManager().findFragmentByTag("school");
        RecyclerView courses = school.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recycler);
        SmartRefreshLayout refresh = (SmartRefreshLayout) courses.getParent();
        // The first page holds ten rows and the next page brings two more, so a count of 12 means
        // page two arrived.
        assertTrue(AppRun.until(() -> courses.getAdapter().getItemCount() == 10));
        // The next College/getCollege request answers with status 500, so this load-more fails.
        s.failNext("College/getCollege", 500);
        AppRun.pull(refresh, true);
        assertTrue(AppRun.settled(refresh));
        // A retry after the failure must still fetch page two, adding exactly two rows and no
        // duplicates.
        AppRun.pull(refresh, true);
        assertTrue(AppRun.until(() -> courses.getAdapter().getItemCount() == 12));
        // A refresh replaces the list with page one, and the load-more after it must fetch page
        // two again.
        AppRun.pull(refresh, false);
        assertTrue(AppRun.settled(refresh));
        assertTrue(AppRun.until(() -> courses.getAdapter().getItemCount() == 10));
        AppRun.pull(refresh, true);
        assertTrue(AppRun.until(() -> courses.getAdapter().getItemCount() == 12));
    }

    @Test
    public void j42SearchListsMatchesAndOpensOne() throws Exception {
        SearchActivity search = AppRun.launch(SearchActivity.class, new Intent().putExtra("type", 1));
        EditText box = search.findViewById(R.id.search_title);
        box.setText("养生");
        // The IME search action starts SearchDetailsActivity, which follow then launches.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = AppRun.follow();
        assertTrue(found instanceof SearchDetailsActivity);
        assertTrue(AppRun.until(() -> AppRun.texts(found).contains("四季养生小常识")));
        // Opening the first match must lead to the seeded course with its 121 views.
        row(found.findViewById(R.id.recycler), 0).performClick();
        Activity detail = AppRun.follow();
        assertTrue(AppRun.until(() -> "121".equals(text(detail, R.id.views))));
    }

    @Test
    public void j42BlankSearchStartsNothingAndNoMatchShowsEmpty() throws Exception {
        SearchActivity search = AppRun.launch(SearchActivity.class, new Intent().putExtra("type", 1));
        EditText box = search.findViewById(R.id.search_title);
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query of only spaces starts no activity, so follow finds nothing and returns null.
        assertNull(AppRun.follow());
        box.setText("不存在的课程");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = AppRun.follow();
        // A query with no match shows the empty placeholder text.
        assertTrue(AppRun.until(() -> AppRun.texts(found).contains("暂无数据")));
        // startSearchActivity with a null query must still start SearchActivity.
        SearchActivity.Companion.startSearchActivity(found, null);
        assertTrue(AppRun.follow() instanceof SearchActivity);
    }

    @Test
    public void j43LikeAndFavouriteACourse() throws Exception {
        login();
        SchoolDetailsActivity a = course(1);
        assertEquals("8", text(a, R.id.zanTv));
        // A like must raise the count on screen and add one college_likes row.
        tap(a.findViewById(R.id.zanTv));
        assertTrue(AppRun.until(() -> toast("点赞成功")));
        assertEquals("9", text(a, R.id.zanTv));
        // Tapping the right view favourites the course; isCollect and a college_collects row for
        // user 1 and course 1 must follow.
        tap(a.findViewById(R.id.right));
        assertTrue(AppRun.until(() -> toast("收藏成功")));
        assertTrue(a.isCollect());
        JsonObject fav = rows("college_collects").get(0);
        assertEquals(1, fav.get("user_id").getAsInt());
        assertEquals(1, fav.get("college_id").getAsInt());
        assertEquals(1, rows("college_likes").size());
    }

    @Test
    public void j43MarksShowOnReopenToggleBackAndNeedLogin() throws Exception {
        // Without a login the like is refused with a toast and the count stays at 8.
        SchoolDetailsActivity guest = course(1);
        tap(guest.findViewById(R.id.zanTv));
        assertTrue(AppRun.until(() -> toast("请先登录")));
        assertEquals("8", text(guest, R.id.zanTv));

        login();
        // Each call to course launches a new activity, so the reopened one must read the like back
        // from the backend.
        tap(course(1).findViewById(R.id.zanTv));
        assertTrue(AppRun.until(() -> toast("点赞成功")));
        SchoolDetailsActivity again = course(1);
        assertTrue(again.isLike());
        assertEquals("9", text(again, R.id.zanTv));
        // Tapping again removes the like: the count drops back to 8 and the like row is deleted.
        tap(again.findViewById(R.id.zanTv));
        assertTrue(AppRun.until(() -> toast("已取消点赞")));
        assertEquals("8", text(again, R.id.zanTv));
        assertTrue(rows("college_likes").isEmpty());
    }

    @Test
    public void j44AudioCoursePlaysSeeksAndPauses() throws Exception {
        // The service is built here and its binder is registered for the MusicSevice component, so
        // the activity's bindService connects to this instance.
        MusicSevice service = Robolectric.buildService(MusicSevice.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicSevice.class), service.onBind(null));
        // MediaInfo gives the mp3 a 90 000 ms duration and no preparation delay, which the total
        // time shows as 01:30.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("college/course2.mp3"), new ShadowMediaPlayer.MediaInfo(90_000, 0));
        SchoolDetailsActivity a = course(2);
        AppRun.idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_mp3) instanceof RadioFragment);

        a.findViewById(R.id.bt_start_pause).performClick();
        // Two seconds of main-looper time after play must show 00:02.
        AppRun.pass(2000);
        assertEquals("01:30", text(a, R.id.tv_time_total));
        assertEquals("00:02", text(a, R.id.tv_time_current));
        SeekBar bar = a.findViewById(R.id.sb_progress_seekbar);
        bar.setProgress(60_000);
        // The test calls onStopTrackingTouch itself, as lifting a finger would, to hand the 60 000
        // ms position to the listener; a second later the time reads 01:0 plus a digit.
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AppRun.pass(1000);
        assertTrue(text(a, R.id.tv_time_current).startsWith("01:0"));

        // The second click pauses, so the current time must stay the same over three further
        // seconds.
        a.findViewById(R.id.bt_start_pause).performClick();
        AppRun.pass(1000);
        String paused = text(a, R.id.tv_time_current);
        AppRun.pass(3000);
        assertEquals(paused, text(a, R.id.tv_time_current));
    }

    @Test
    public void j44VideoCourseStartsThePlayer() throws Exception {
        SchoolDetailsActivity a = course(3);
        AppRun.idle();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment_mp3);
        // Course 3 carries a video, so the fragment_mp3 container holds a VideoFragment.
        assertTrue(f instanceof VideoFragment);
        JzvdStd player = f.requireView().findViewById(R.id.videoplayer);
        assertEquals("college/course3.mp4", player.jzDataSource.getCurrentUrl().toString());
    }

    @Test
    public void j44PlayersKeepTheirMediaWhenRecreated() throws Exception {
        // The video player must keep its source URL after a recreation for a configuration change.
        SchoolDetailsActivity video = AppRun.recreate(course(3));
        JzvdStd player = DoctorJobsTest.fragment(video, VideoFragment.class, 0).requireView().findViewById(R.id.videoplayer);
        assertEquals("college/course3.mp4", player.jzDataSource.getCurrentUrl().toString());

        // Set up as in the audio test before course 2 launches, so the binding finds this service.
        MusicSevice service = Robolectric.buildService(MusicSevice.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicSevice.class), service.onBind(null));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("college/course2.mp3"), new ShadowMediaPlayer.MediaInfo(90_000, 0));
        SchoolDetailsActivity audio = AppRun.recreate(course(2));
        View radio = DoctorJobsTest.fragment(audio, RadioFragment.class, 0).requireView();
        radio.findViewById(R.id.bt_start_pause).performClick();
        AppRun.pass(2000);
        assertEquals("01:30", ((TextView) radio.findViewById(R.id.tv_time_total)).getText().toString());
    }

    @Test
    public void j45CommentOnACourseAndDeleteIt() throws Exception {
        login();
        // Course 1's seeded comment must show before the new one is sent.
        CommentListActivity a = AppRun.launch(CommentListActivity.class, new Intent().putExtra("id", 1));
        assertTrue(AppRun.until(() -> AppRun.texts(a).contains("讲得很实用")));
        EditText box = a.findViewById(R.id.send_comment);
        box.setText("很有帮助");
        // The IME send action posts the comment, after which the backend must hold two rows.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppRun.until(() -> AppRun.texts(a).contains("很有帮助")));
        assertEquals(2, rows("college_comments").size());

        // Deleting row 0 through the dialog's labelled button must remove one row.
        row(a.findViewById(R.id.recycler), 0).findViewById(R.id.im_del).performClick();
        clickText(ShadowDialog.getLatestDialog(), "删除");
        assertTrue(AppRun.until(() -> toast("删除成功")));
        assertEquals(1, rows("college_comments").size());
    }

    @Test
    public void j45DeletingACommentAfterPageTwoShowsPageOneOnce() throws Exception {
        login();
        // Eleven comments by user 1, ids 101 to 111, each created a day after the previous one,
        // plus the seeded comment make 12, so the second page holds two.
        for (int i = 1; i <= 11; i++)
            s.db.getAsJsonArray("college_comments").add(new com.google.gson.JsonParser().parse("{\"id\":" + (100 + i)
                    + ",\"college_id\":1,\"user_id\":1,\"nickname\":\"我\",\"avatar\":\"\",\"comment\":\"笔记" + i + "\",\"createtime\":\"2024-06-" + (10 + i) + " 08:00:00\"}"));
        CommentListActivity a = AppRun.launch(CommentListActivity.class, new Intent().putExtra("id", 1));
        RecyclerView rv = a.findViewById(R.id.recycler);
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 10));
        AppRun.pull(a.findViewById(R.id.refreshLayout), true);
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 12));
        // Row 0 is the newest comment, the eleventh added. After the delete the list must reload
        // to exactly page one, ten rows, rather than page one appended to what was already there.
        row(rv, 0).findViewById(R.id.im_del).performClick();
        clickText(ShadowDialog.getLatestDialog(), "删除");
        assertTrue(AppRun.until(() -> toast("删除成功")));
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 10));
        // Laying out again makes texts read the rows bound after the reload.
        laidOut(rv);
        assertFalse(AppRun.texts(a).contains("笔记11"));
    }

    @Test
    public void j45EmptyCommentIsRefusedAndOthersCommentsStay() throws Exception {
        login();
        CommentListActivity a = AppRun.launch(CommentListActivity.class, new Intent().putExtra("id", 1));
        assertTrue(AppRun.until(() -> AppRun.texts(a).contains("讲得很实用")));
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.send_comment)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppRun.until(() -> toast("请输入评论内容")));
        // The only comment is the seeded one; deleting it must be refused with a toast and leave
        // the table's one row.
        row(a.findViewById(R.id.recycler), 0).findViewById(R.id.im_del).performClick();
        clickText(ShadowDialog.getLatestDialog(), "删除");
        assertTrue(AppRun.until(() -> toast("只能删除自己的评论")));
        assertEquals(1, rows("college_comments").size());
    }

    @Test
    public void j46TipACourseMakesAnUnpaidOrder() throws Exception {
        login();
        SchoolDetailsActivity a = course(1);
        // gift leaves the pay-type dialog showing. ali_pay ends in the expected failure toast
        // here, yet the order row must already exist.
        gift(a, "5");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ali_pay));
        assertTrue(AppRun.until(() -> toast("支付失败")));
        // The order records course 1, money as the string 5, mode 2 for ali_pay and pay_status 0.
        JsonObject o = order("college_gift");
        assertEquals(1, o.get("ref_id").getAsInt());
        assertEquals("5", o.get("money").getAsString());
        assertEquals(2, o.get("mode").getAsInt());
        assertEquals(0, o.get("pay_status").getAsInt());
    }

    @Test
    public void j46EmptyAmountIsRefusedAndADoctorsPostTipsThroughApply() throws Exception {
        login();
        SchoolDetailsActivity a = course(1);
        a.findViewById(R.id.giftTv).performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        // Sending with no amount is refused, and the gift dialog stays open.
        tap(gift.findViewById(R.id.gift_send));
        assertTrue(AppRun.until(() -> toast("请输入打赏金额")));
        assertTrue(gift.isShowing());

        // A doctor's article goes through the same gift and pay dialogs.
        DoctorArtDetailsActivity post = AppRun.launch(DoctorArtDetailsActivity.class, new Intent().putExtra("article_id", 1));
        assertTrue(AppRun.until(() -> !text(post, R.id.views).isEmpty()));
        gift(post, "3");
        ShadowDialog.getLatestDialog().findViewById(R.id.wx_pay).performClick();
        // wx_pay writes an article_gift order with mode 1, still unpaid at pay_status 0.
        assertTrue(AppRun.until(() -> order("article_gift") != null));
        JsonObject o = order("article_gift");
        assertEquals(1, o.get("mode").getAsInt());
        assertEquals(0, o.get("pay_status").getAsInt());
    }

    /** Gift icon, amount, send: the pay-type dialog is then showing. */
    private static void gift(Activity a, String amount) {
        a.findViewById(R.id.giftTv).performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        ((EditText) gift.findViewById(R.id.gift_num)).setText(amount);
        gift.findViewById(R.id.gift_send).performClick();
        // Idling lets the pay-type dialog open, so the latest dialog is that one and not the gift
        // dialog.
        AppRun.idle();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertNotNull(pay.findViewById(R.id.ali_pay));
        assertTrue(pay.isShowing());
    }

    private static void clickText(Dialog d, String label) {
        // Searches the dialog's whole view tree for the label, then taps the match and idles so
        // the click's work runs.
        View v = find(d.getWindow().getDecorView(), label);
        assertNotNull(v);
        tap(v);
        AppRun.idle();
    }

    private static View find(View v, String label) {
        // Searches depth-first in child order; the first TextView whose text equals label exactly
        // wins, hidden ones included.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        return null;
    }
}
