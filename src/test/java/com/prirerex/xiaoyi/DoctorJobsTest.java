/*
 * Robolectric tests that drive the doctor screens against the local BackendServer and check what
 * they show, the toasts they raise and the data the backend ends up holding. Each test launches
 * activities through AppRun and polls with AppRun.until, because screen data arrives
 * asynchronously. Several tests edit BackendServer.start().db before launching a screen, so the
 * first fetch already sees the changed data. The fragment, shows and rebind helpers find
 * fragments, visible exact texts and reused list rows, and HomeJobsTest supplies login, direct
 * backend calls and row taps.
 */
package com.prirerex.xiaoyi;

import static com.prirerex.xiaoyi.HomeJobsTest.call;
import static com.prirerex.xiaoyi.HomeJobsTest.clickText;
import static com.prirerex.xiaoyi.HomeJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirerex.xiaoyi.bean.GetDoctorsReserveList;
import com.prirerex.xiaoyi.bean.SchoolCommentBean;
import com.kingja.loadsir.core.LoadLayout;
import com.prirerex.xiaoyi.ui.activity.ChoosingADoctorForConsultationActivity;
import com.prirerex.xiaoyi.ui.activity.DoctorArtCommentActivity;
import com.prirerex.xiaoyi.ui.activity.DoctorDepartmentActivity;
import com.prirerex.xiaoyi.ui.activity.MainActivity;
import com.prirerex.xiaoyi.ui.activity.SearchDoctorActivity;
import com.prirerex.xiaoyi.ui.activity.doctor.DoctorAppointmentActivity;
import com.prirerex.xiaoyi.ui.activity.doctor.DoctorArtDetailsActivity;
import com.prirerex.xiaoyi.ui.activity.doctor.DoctorDetailsActivity;
import com.prirerex.xiaoyi.ui.activity.doctor.DoctorListActivity;
import com.prirerex.xiaoyi.ui.adapter.doctor.DoctorDateAdapter;
import com.prirerex.xiaoyi.ui.adapter.doctor.DoctorDatePmAdapter;
import com.prirerex.xiaoyi.ui.fragment.doctor.DoctorAppointmentFragment;
import com.prirerex.xiaoyi.ui.fragment.doctor.DoctorD2Fragment;
import com.prirerex.xiaoyi.ui.fragment.doctor.DoctorD3Fragment;
import com.prirerex.xiaoyi.ui.fragment.doctor.DoctorTypeFragment;
import com.prirerex.xiaoyi.utils.MMKVUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.BackendServer;

import backend.BackendServer;

/** J14-J18: find a doctor, a doctor's profile and posts, paid consultation, booking a slot. */
@RunWith(RobolectricTestRunner.class)
public class DoctorJobsTest {
    /**
     * Runs after every test and hands all cleanup to AppRun.finish, so no activity or backend
     * state from one test is meant to reach the next.
     */
    @After
    public void tearDown() { AppRun.finish(); }

    /**
     * Order matters: the backend is started before HomeJobsTest.login, which may talk to it, and
     * the MMKV flag is written before any test launches a screen, so every screen reads it from
     * its first frame.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        HomeJobsTest.login();
        MMKVUtil.INSTANCE.encode("SP_KEY_STATUS", true);
    }

    /**
     * Short alias so the many toast checks inside AppRun.until lambdas stay on one line.
     */
    static String toast() { return AppRun.toast(); }

    /**
     * Returns the nth fragment, counting from zero, among the activity's top-level support
     * fragments that are instances of type, in the manager's order. The counter rises only on a
     * match, so for nth 1 the first matching fragment is skipped and the second is returned. Child
     * fragments are not searched. With too few matches it throws AssertionError, and an activity
     * that is not a FragmentActivity fails on the cast.
     */
    static <F extends Fragment> F fragment(Activity a, Class<F> type, int nth) {
        int i = 0;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && i++ == nth) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first search for a view on screen whose whole text equals text; a partial match does
     * not count.
     */
    static boolean shows(View root, String text) {
        // A view that is not shown prunes its whole subtree, so text in a hidden tab or gone
        // container never matches.
        if (!root.isShown()) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void findADoctorByHospitalThenDepartment() throws Exception {
        // Searches by hospital, then department, then doctor, and finally uses the main search
        // box, which narrows the hospital list.
        MainActivity main = AppRun.launch(MainActivity.class, null);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        AppRun.idle();
        View doctors = fragment(main, DoctorTypeFragment.class, 0).requireView();
        // Waits for both a hospital name and a department name, so the hospital column and the
        // department column have both loaded.
        assertTrue(AppRun.until(() -> shows(doctors, "市中医院") && shows(doctors, "心血管内科")));
        // Tapping the second hospital row must reload the departments and store that hospital's id
        // in MMKV under hospital_id, which is checked as 2.
        tapRow(doctors, R.id.rv_sort, 1);
        assertTrue(AppRun.until(() -> shows(doctors, "针灸推拿科")));
        assertEquals(2, com.tencent.mmkv.MMKV.defaultMMKV().decodeInt("hospital_id"));
        RecyclerView right = doctors.findViewById(R.id.rv_right);
        // Taps the first row of the nested rv_next list inside the first right-hand row, which
        // opens the department's doctor list.
        tapRow(right.findViewHolderForAdapterPosition(0).itemView, R.id.rv_next, 0);
        Activity list = AppRun.follow();
        assertTrue(list instanceof DoctorDepartmentActivity);
        assertTrue(AppRun.until(() -> AppRun.texts(list).contains("陈淑芬")));
        tapRow(list, R.id.recycler, 0);
        Activity details = AppRun.follow();
        assertTrue(AppRun.until(() -> HomeJobsTest.html(details).contains("陈淑芬")));

        EditText search = main.findViewById(R.id.search_title);
        search.setText("仁爱");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search must bring in a new department and drop the earlier hospital, so the list is
        // replaced, not appended to.
        assertTrue(AppRun.until(() -> shows(doctors, "小儿内科") && !shows(doctors, "市中医院")));
    }

    @Test
    public void aDoctorPickedForAGroupMessageStaysPickedAfterASearch() throws Exception {
        // CHAT_ADD_SELECT_LIST is static and outlives a single test, so it is emptied first to
        // make the final isEmpty check depend only on this test.
        Constants.Companion.getCHAT_ADD_SELECT_LIST().clear();
        Activity list = AppRun.launch(DoctorDepartmentActivity.class, new Intent().putExtra("id", 1).putExtra("title", "心血管内科").putExtra("type", 5));
        assertTrue(AppRun.until(() -> AppRun.texts(list).contains("张明华")));
        RecyclerView rv = list.findViewById(R.id.recycler);
        // Holds the first row's item object so identity can show later that the search replaced
        // the adapter's data with new objects.
        Object picked = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(0);
        tapRow(list, R.id.recycler, 0);
        ((EditText) list.findViewById(R.id.search_title)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search goes out with whatever text the box holds; the loop waits until row 0 holds a
        // different object, which proves the list reloaded.
        assertTrue(AppRun.until(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(0) != picked));
        // the doctor still shows as picked, so a second tap unpicks him
        tapRow(list, R.id.recycler, 0);
        // Confirming after the pick and unpick must leave the shared selection empty.
        list.findViewById(R.id.sure_tv).performClick();
        assertTrue(Constants.Companion.getCHAT_ADD_SELECT_LIST().isEmpty());
    }

    @Test
    public void recommendedDoctorsAndKeywordSearch() throws Exception {
        // A type 1 list must show one doctor and leave out another, and the keyword search must
        // find a doctor the first list lacked.
        Activity good = AppRun.launch(DoctorListActivity.class, new Intent().putExtra("type", 1));
        assertTrue(AppRun.until(() -> AppRun.texts(good).contains("李静")));
        assertFalse(AppRun.texts(good).contains("王建国"));
        Activity search = AppRun.launch(SearchDoctorActivity.class, null);
        EditText box = search.findViewById(R.id.search_title);
        box.setText("骨科");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> AppRun.texts(search).contains("王建国")));
        // The keyword search must leave out a doctor whose data does not match it.
        assertFalse(AppRun.texts(search).contains("张明华"));
    }

    /** Binds the row shown for position from again, with the item at position to, as a list does when it reuses a row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View rebind(View root, int recyclerId, int from, int to) {
        // HomeJobsTest.tall runs first so rows are laid out; otherwise
        // findViewHolderForAdapterPosition(from) can return null and the bind call fails.
        RecyclerView rv = root.findViewById(recyclerId);
        HomeJobsTest.tall(rv);
        // The holder's view keeps whatever the earlier bind set, so any field the adapter does not
        // reset for the new item stays visible in the returned row.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(from);
        ((RecyclerView.Adapter) rv.getAdapter()).onBindViewHolder(h, to);
        return h.itemView;
    }

    static void showsNoBadgeNorTags(View row) {
        // The name check proves the row now holds item 1; the badge must have no drawable and the
        // tag container no child views.
        assertEquals("李静", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertNull(((ImageView) row.findViewById(R.id.im_high_doctor)).getDrawable());
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.flow_country)).getChildCount());
    }

    // A confirmed doctor's row with tags, reused for an unconfirmed doctor without tags, shows neither badge nor tags.
    @Test
    public void reusedDoctorRowsShowTheirOwnBadgeAndTags() throws Exception {
        // Edits the second doctor in the backend's in-memory data before any screen loads:
        // unconfirmed, no labels, and department_id2 1 so it also appears in the department 1 list
        // opened below.
        JsonObject li = BackendServer.start().db.getAsJsonArray("doctors").get(1).getAsJsonObject();
        li.addProperty("is_confirm", 0);
        li.add("label", new JsonArray());
        li.addProperty("department_id2", 1);
        Activity good = AppRun.launch(DoctorListActivity.class, new Intent().putExtra("type", 1));
        assertTrue(AppRun.until(() -> AppRun.texts(good).contains("李静")));
        // Row 0 is first bound to the first doctor, then rebound to the edited doctor at position
        // 1; the same check then runs on the search list and the department list.
        showsNoBadgeNorTags(rebind(good.getWindow().getDecorView(), R.id.recycler, 0, 1));
        Activity search = AppRun.launch(SearchDoctorActivity.class, null);
        EditText box = search.findViewById(R.id.search_title);
        box.setText("市第一人民医院");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> AppRun.texts(search).contains("李静")));
        showsNoBadgeNorTags(rebind(search.getWindow().getDecorView(), R.id.recycler, 0, 1));
        Activity list = AppRun.launch(DoctorDepartmentActivity.class, new Intent().putExtra("id", 1).putExtra("title", "心血管内科"));
        assertTrue(AppRun.until(() -> AppRun.texts(list).contains("李静")));
        showsNoBadgeNorTags(rebind(list.getWindow().getDecorView(), R.id.recycler, 0, 1));
    }

    @Test
    public void doctorProfileReviewsAndFollow() throws Exception {
        // MainActivity is launched before the details screen so the pharmacy button has a main
        // screen to return to; the test expects that same instance back.
        MainActivity main = AppRun.launch(MainActivity.class, null);
        Activity d = AppRun.launch(DoctorDetailsActivity.class, new Intent().putExtra("id", 1));
        assertTrue(AppRun.until(() -> HomeJobsTest.html(d).contains("张明华")));
        ((SlidingTabLayout) d.findViewById(R.id.sliding_tabs)).setCurrentTab(2);
        assertTrue(AppRun.until(() -> AppRun.texts(d).contains("医生很耐心，讲解清楚")));
        // The same right button toggles following: the first click must make the backend report
        // is_collect 2, and the second click must raise the cancel toast.
        d.findViewById(R.id.right).performClick();
        assertTrue(AppRun.until(() -> "收藏成功".equals(toast())));
        assertEquals(2, call("doctors/getDoctorsInfo", "id", "1").getAsJsonObject("data").getAsJsonObject("info").get("is_collect").getAsInt());
        d.findViewById(R.id.right).performClick();
        assertTrue(AppRun.until(() -> "已取消收藏".equals(toast())));
        d.findViewById(R.id.pharmacyLay).performClick();
        assertEquals(main, AppRun.follow());
        // Returning to main must leave the fragment tagged pharmacy visible.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("pharmacy").isVisible());
        d.findViewById(R.id.orderLay).performClick();
        // The booking button must start DoctorAppointmentActivity carrying the doctor id 1 given
        // to the details screen.
        Intent next = Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals(DoctorAppointmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
    }

    // A review row reused for a review that comes without its user shows nothing of the earlier reviewer.
    @Test
    @SuppressWarnings("unchecked")
    public void reusedReviewRowWithoutAUser() throws Exception {
        Activity d = AppRun.launch(DoctorDetailsActivity.class, new Intent().putExtra("id", 1));
        assertTrue(AppRun.until(() -> HomeJobsTest.html(d).contains("张明华")));
        ((SlidingTabLayout) d.findViewById(R.id.sliding_tabs)).setCurrentTab(2);
        assertTrue(AppRun.until(() -> AppRun.texts(d).contains("医生很耐心，讲解清楚")));
        // Switches to the comments tab and waits for its data before reaching into the
        // DoctorD3Fragment list.
        View reviews = fragment(d, DoctorD3Fragment.class, 0).requireView();
        RecyclerView rv = reviews.findViewById(R.id.recycler);
        ((BaseQuickAdapter<SchoolCommentBean.DataBean, ?>) rv.getAdapter()).addData(new SchoolCommentBean.DataBean());
        View row = rebind(reviews, R.id.recycler, 0, 2);
        // Name, tag and text must all be empty strings and the star row gone, so nothing of the
        // row's earlier bind stays visible.
        for (int id : new int[]{R.id.name, R.id.nameTip, R.id.des}) assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ll_star).getVisibility());
    }

    @Test
    public void doctorPostLikeAndComments() throws Exception {
        Activity d = AppRun.launch(DoctorDetailsActivity.class, new Intent().putExtra("id", 1));
        assertTrue(AppRun.until(() -> HomeJobsTest.html(d).contains("张明华")));
        ((SlidingTabLayout) d.findViewById(R.id.sliding_tabs)).setCurrentTab(1);
        View posts = fragment(d, DoctorD2Fragment.class, 0).requireView();
        assertTrue(AppRun.until(() -> shows(posts, "高血压患者的日常饮食")));
        BackendServer s = BackendServer.start();
        // Edits the logged-in user's jkimage while holding the server's monitor, as the other
        // in-memory edits here do, so the server never reads the data halfway through a change.
        synchronized (s) { SessionJobsTest.user(s, "mobile", "13800000001").addProperty("jkimage", "gift/flower.png"); }
        tapRow(posts, R.id.recycler, 0);
        Activity art = AppRun.follow();
        // The post screen must expose the user's new jkimage through getJsImage, so it reads the
        // user afresh after the edit.
        assertTrue(AppRun.until(() -> "gift/flower.png".equals(((DoctorArtDetailsActivity) art).getJsImage())));
        TextView zan = art.findViewById(R.id.zanTv);
        // Likes start at 1 and one click must show 2 and raise the success toast.
        assertTrue(AppRun.until(() -> "1".contentEquals(zan.getText())));
        zan.performClick();
        assertTrue(AppRun.until(() -> "2".contentEquals(zan.getText())));
        assertEquals("点赞成功", toast());
        art.findViewById(R.id.pingjia).performClick();
        Activity comments = AppRun.follow();
        assertTrue(AppRun.until(() -> AppRun.texts(comments).contains("很实用，谢谢医生")));
        EditText box = comments.findViewById(R.id.send_comment);
        // Sending with an empty box must be refused with a prompt toast before anything is posted.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppRun.until(() -> "请输入评论内容".equals(toast())));
        box.setText("谢谢分享");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppRun.until(() -> AppRun.texts(comments).contains("谢谢分享")));
        RecyclerView rv = comments.findViewById(R.id.recycler);
        // Deletes the first row, the comment just sent, through its delete icon and the confirm
        // dialog.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_del).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        assertTrue(AppRun.until(() -> "删除成功".equals(toast())));
        // After the delete the backend holds one comment for post 1, the one that was there before
        // this test posted.
        assertEquals(1, call("Apply/DoctorArticleCommlist", "id", "1").getAsJsonObject("data").getAsJsonArray("data").size());
    }

    @Test
    public void deletingAPostCommentAfterPageTwoShowsPageOneOnce() throws Exception {
        // Adds 11 comments through the backend; with the one already stored that makes 12.
        for (int i = 1; i <= 11; i++) call("Apply/addDoctorArticleComm", "doctor_article_id", "1", "comment", "留言" + i);
        Activity comments = AppRun.launch(DoctorArtCommentActivity.class, new Intent().putExtra("id", 1));
        RecyclerView rv = comments.findViewById(R.id.recycler);
        // The first page shows 10 rows; the pull with true loads the second page, bringing the
        // list to all 12.
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 10));
        AppRun.pull(comments.findViewById(R.id.refreshLayout), true);
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 12));
        HomeJobsTest.tall(rv);
        // Keeps the first row's text so the reloaded list can be checked for it.
        String gone = ((SchoolCommentBean.DataBean) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(0)).comment;
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_del).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        assertTrue(AppRun.until(() -> "删除成功".equals(toast())));
        // After the delete 11 comments remain and the list reloads to a single first page of 10,
        // not 10 added to the rows already shown.
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 10));
        for (Object c : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData())
            assertFalse(gone.equals(((SchoolCommentBean.DataBean) c).comment));
    }

    @Test
    public void doctorPostsPageOnBelowTheRowsShown() throws Exception {
        // Adds 21 copies of the first post with ids 101 to 121, titles numbered to match, and
        // creation days falling from 29 to 9, so they sort after the first post's page as new
        // rows.
        JsonArray all = BackendServer.start().db.getAsJsonArray("doctor_articles");
        for (int i = 1; i <= 21; i++) {
            JsonObject p = all.get(0).getAsJsonObject().deepCopy();
            p.addProperty("id", 100 + i);
            p.addProperty("title", "往期文章" + i);
            p.addProperty("createtime", String.format("2020-01-%02d 09:00:00", 30 - i));
            all.add(p);
        }
        Activity d = AppRun.launch(DoctorDetailsActivity.class, new Intent().putExtra("id", 1));
        assertTrue(AppRun.until(() -> HomeJobsTest.html(d).contains("张明华")));
        ((SlidingTabLayout) d.findViewById(R.id.sliding_tabs)).setCurrentTab(1);
        RecyclerView posts = fragment(d, DoctorD2Fragment.class, 0).requireView().findViewById(R.id.recycler);
        // The posts list sits directly inside a SmartRefreshLayout, and that sits inside a LoadSir
        // LoadLayout, which the final checks reach through getParent.
        SmartRefreshLayout refresh = (SmartRefreshLayout) posts.getParent();
        assertTrue(AppRun.until(() -> posts.getAdapter().getItemCount() == 10));
        AppRun.pull(refresh, true);
        // Pages hold 10 posts: the first load shows 10 and one pull with true brings the list to
        // 20.
        assertTrue(AppRun.until(() -> posts.getAdapter().getItemCount() == 20));
        // Gives the footer time to finish its animation, after which the layout must be back in
        // RefreshState.None before the next pull.
        AppRun.pass(1000);
        assertEquals(RefreshState.None, refresh.getState());
        // the last three posts are withdrawn meanwhile: the third page comes back empty
        synchronized (BackendServer.start()) { for (int i = 0; i < 3; i++) all.remove(all.size() - 1); }
        AppRun.pull(refresh, true);
        // The empty third page must still end the load: the layout settles, LoadSir shows no
        // callback over the list, and the 20 rows already shown stay.
        assertTrue(AppRun.settled(refresh));
        assertEquals(null, ((LoadLayout) refresh.getParent()).getCurrentCallback());
        assertEquals(20, posts.getAdapter().getItemCount());
    }

    @Test
    public void doctorPostsAndReviewsKeepTheirDoctorWhenRecreated() throws Exception {
        // The details screen is recreated before its data loads; both tabs must still load the
        // data for doctor 1, so the fragments keep the doctor id across recreation.
        Activity d = AppRun.recreate(AppRun.launch(DoctorDetailsActivity.class, new Intent().putExtra("id", 1)));
        // Waits until the pager has an adapter, which happens only after the recreated screen has
        // set up its tabs.
        assertTrue(AppRun.until(() -> ((ViewPager) d.findViewById(R.id.viewpager)).getAdapter() != null));
        ((SlidingTabLayout) d.findViewById(R.id.sliding_tabs)).setCurrentTab(1);
        View posts = fragment(d, DoctorD2Fragment.class, 0).requireView();
        assertTrue(AppRun.until(() -> shows(posts, "高血压患者的日常饮食")));
        ((SlidingTabLayout) d.findViewById(R.id.sliding_tabs)).setCurrentTab(2);
        View reviews = fragment(d, DoctorD3Fragment.class, 0).requireView();
        assertTrue(AppRun.until(() -> shows(reviews, "医生很耐心，讲解清楚")));
    }

    @Test
    public void paidConsultationWithPhotos() throws Exception {
        // Submitting with no complaint must be refused with a prompt toast.
        Activity c = AppRun.launch(ChoosingADoctorForConsultationActivity.class,
                new Intent().putExtra("type", 1).putExtra("id", 1).putExtra("name", "张明华"));
        c.findViewById(R.id.commit).performClick();
        assertEquals("请填写主要诉求", toast());
        ((EditText) c.findViewById(R.id.content)).setText("胸闷一周");
        ((EditText) c.findViewById(R.id.content2)).setText("活动后加重");
        // Writes a tiny temp file with a .jpg name to stand as the picked photo.
        File photo = File.createTempFile("case", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        Intent picked = new Intent();
        // Passes the photo as ClipData, the form the screen's picker result is read from, through
        // Robolectric's activity result hook.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(photo)));
        Shadows.shadowOf(c).callOnActivityResult(Constants.RESULT_CODE_1, Activity.RESULT_OK, picked);
        // One picked photo must leave two child views in the image container.
        assertEquals(2, ((ViewGroup) c.findViewById(R.id.img_flexbox)).getChildCount());
        c.findViewById(R.id.commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ali_pay).performClick();
        // The payment fails in this test setup, yet the consultation must already be on the
        // backend with its complaint and an uploaded image path.
        assertTrue(AppRun.until(() -> "支付失败".equals(toast())));
        JsonArray mine = call("doctors/getUserDoctorsAdvisoryList", "status", "1").getAsJsonObject("data").getAsJsonArray("data");
        assertEquals("胸闷一周", mine.get(0).getAsJsonObject().get("chief_complaint").getAsString());
        JsonObject info = call("doctors/getDoctorsAdvisoryInfo", "id", mine.get(0).getAsJsonObject().get("id").getAsString()).getAsJsonObject("data").getAsJsonObject("info");
        assertTrue(info.getAsJsonArray("images").get(0).getAsString().contains("uploads/"));
        // The screen must stay open after the failed payment.
        assertFalse(c.isFinishing());
    }

    @Test
    public void consultationPaidAgainAfterAFailedUploadSendsEachPhotoOnce() throws Exception {
        Constants.Companion.setLOGIN_TYPE(2); // the user app, as MainActivity sets it
        // Stores a case with one image URL already on the server; the consultation screen preloads
        // it, so the container holds two views before any pick.
        String kept = BackendServer.BASE + "uploads/kept.jpg";
        call("user/userCase", "chief_complaint", "胸闷一周", "material", kept);
        Activity c = AppRun.launch(ChoosingADoctorForConsultationActivity.class,
                new Intent().putExtra("type", 1).putExtra("id", 1).putExtra("name", "张明华"));
        ViewGroup images = c.findViewById(R.id.img_flexbox);
        assertTrue(AppRun.until(() -> images.getChildCount() == 2));
        File photo = File.createTempFile("case", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(photo)));
        Shadows.shadowOf(c).callOnActivityResult(Constants.RESULT_CODE_1, Activity.RESULT_OK, picked);
        // Makes the next Common/uploadArr call fail, so the first submit stops at the upload with
        // the server's error toast.
        BackendServer.start().failNext("Common/uploadArr", 200);
        c.findViewById(R.id.commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ali_pay).performClick();
        assertTrue(AppRun.until(() -> "server error".equals(toast())));
        // The second submit must upload again and go on to payment, which fails here as in the
        // test above.
        c.findViewById(R.id.commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ali_pay).performClick();
        assertTrue(AppRun.until(() -> "支付失败".equals(toast())));
        JsonArray mine = call("doctors/getUserDoctorsAdvisoryList", "status", "1").getAsJsonObject("data").getAsJsonArray("data");
        JsonArray sent = call("doctors/getDoctorsAdvisoryInfo", "id", mine.get(0).getAsJsonObject().get("id").getAsString())
                .getAsJsonObject("data").getAsJsonObject("info").getAsJsonArray("images");
        // The consultation must hold exactly two images: the kept URL as sent and one new upload.
        // Three would mean the stored image was sent again or the photo went up twice.
        assertEquals(2, sent.size());
        assertEquals(kept, sent.get(0).getAsString());
        assertTrue(sent.get(1).getAsString().contains("uploads/"));
    }

    @Test
    public void bookASlotWhichIsThenTaken() throws Exception {
        // Doctor 2's booking screen; the first DoctorAppointmentFragment is the online tab.
        Activity a = AppRun.launch(DoctorAppointmentActivity.class, new Intent().putExtra("id", 2));
        View online = fragment(a, DoctorAppointmentFragment.class, 0).requireView();
        assertTrue(AppRun.until(() -> shows(online, "15:00-16:00")));
        // Once the slots are shown the loading dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView days = online.findViewById(R.id.recycler);
        HomeJobsTest.tall(days);
        // The day list must lay out more than one day row.
        assertTrue(days.getChildCount() > 1);
        // a finger on the slot's box: the touch goes down through the row
        RecyclerView pm = online.findViewById(R.id.recyclerPM);
        HomeJobsTest.tall(pm);
        // Presses the row at the centre of its slot box, down then up, rather than clicking the
        // box, so the row must pass the touch on to the box.
        ViewGroup row = (ViewGroup) pm.findViewHolderForAdapterPosition(0).itemView;
        View box = row.findViewById(R.id.hide_radius_none);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, box.getLeft() + box.getWidth() / 2f, box.getTop() + box.getHeight() / 2f, 0));
        AppRun.idle();
        online.findViewById(R.id.btn).performClick();
        Activity preview = AppRun.follow();
        // The preview screen must receive the picked slot's id, 6, as sel_id.
        assertEquals(6, preview.getIntent().getIntExtra("sel_id", 0));
        assertTrue(AppRun.until(() -> AppRun.texts(preview).contains("李静")));
        preview.findViewById(R.id.btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ali_pay).performClick();
        assertTrue(AppRun.until(() -> "支付失败".equals(toast())));
        // Reads the week the preview was opened for and asks the backend for that week's type 1
        // slots; after the failed payment the first afternoon slot must still have is_check 0.
        int week = preview.getIntent().getIntExtra("week", 0);
        JsonObject slot = call("doctors/getDoctorsReserveList", "id", "2", "week", "" + week, "type", "1")
                .getAsJsonObject("data").getAsJsonArray("afternoon").get(0).getAsJsonObject();
        assertEquals(0, slot.get("is_check").getAsInt());
    }

    // A slot row that was greyed for a slot already begun, reused for a slot still to come, is no longer grey.
    @Test
    public void reusedSlotRowsLoseTheGrey() throws Exception {
        Activity a = AppRun.launch(DoctorAppointmentActivity.class, new Intent().putExtra("id", 1));
        View online = fragment(a, DoctorAppointmentFragment.class, 0).requireView();
        RecyclerView am = online.findViewById(R.id.recyclerAM), pm = online.findViewById(R.id.recyclerPM);
        // Doctor 1 has two morning and two afternoon slots in the fetched data.
        assertTrue(AppRun.until(() -> am.getAdapter().getItemCount() == 2 && pm.getAdapter().getItemCount() == 2));
        List<GetDoctorsReserveList.MorningBean> morning = ((DoctorDateAdapter) am.getAdapter()).getData();
        List<GetDoctorsReserveList.AfternoonBean> afternoon = ((DoctorDatePmAdapter) pm.getAdapter()).getData();
        // Gives item 0 of each list an early date and item 1 a far later one, so only item 0 is
        // greyed.
        morning.get(0).setDate("2024-05-20");
        afternoon.get(0).setDate("2024-05-20");
        morning.get(1).setDate("2099-05-20");
        afternoon.get(1).setDate("2099-05-20");
        for (int id : new int[]{R.id.recyclerAM, R.id.recyclerPM}) {
            // The same holder is bound to item 0, which must be light grey, then reused for item
            // 1; box is still that holder's view.
            CheckBox box = rebind(online, id, 0, 0).findViewById(R.id.hide_radius_none);
            assertEquals(Color.LTGRAY, box.getCurrentTextColor());
            rebind(online, id, 0, 1);
            // The text must show item 1's end time, proving the rebind took effect before the
            // colour is checked.
            assertTrue(box.getText().toString().endsWith(id == R.id.recyclerAM ? "-10:00" : "-21:00"));
            assertNotEquals(Color.LTGRAY, box.getCurrentTextColor());
        }
    }

    @Test
    public void bookingTabsKeepTheirTypeWhenRecreated() throws Exception {
        // The recreated screen's second booking fragment must still start the next screen with
        // type 2.
        Activity a = AppRun.recreate(AppRun.launch(DoctorAppointmentActivity.class, new Intent().putExtra("id", 2)));
        fragment(a, DoctorAppointmentFragment.class, 1).requireView().findViewById(R.id.btn).performClick();
        assertEquals(2, Shadows.shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void bookingWithoutASlotIsRefused() throws Exception {
        // Pressing the booking button with no slot picked opens the preview, which must raise the
        // prompt toast and finish at once.
        Activity a = AppRun.launch(DoctorAppointmentActivity.class, new Intent().putExtra("id", 1));
        View online = fragment(a, DoctorAppointmentFragment.class, 0).requireView();
        online.findViewById(R.id.btn).performClick();
        Activity preview = AppRun.follow();
        assertTrue(AppRun.until(() -> "请选择预约时段".equals(toast())));
        assertTrue(preview.isFinishing());
    }
}
