/*
 * Drives the patient screens for records, appointments, video calls, consultations, referrals and
 * advice under Robolectric, against a backend whose JSON tables (s.db) the tests edit in place.
 * setUp writes one token to user 1's row and to the MMKV keys the app reads, and tearDown closes
 * what AppRun opened. Helpers find or clone table rows, type into fields, read the next started
 * activity and lay out a RecyclerView so its view holders exist before a click. Each test launches
 * a screen, waits with AppRun.until for the asynchronous answers, then checks toasts, visible
 * text, started activities and the changed rows.
 */
package com.prirerex.xiaoyi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;
import com.prirerex.xiaoyi.bean.GetDepartmentDoctors;
import com.prirerex.xiaoyi.ui.activity.ConsultationActivity;
import com.prirerex.xiaoyi.ui.activity.DoctorResultActivity;
import com.prirerex.xiaoyi.ui.activity.MainActivity;
import com.prirerex.xiaoyi.ui.activity.doctor.UserEMRActivity;
import com.prirerex.xiaoyi.ui.activity.home.ConsultingActivity;
import com.prirerex.xiaoyi.ui.activity.home.MyReservationActivity;
import com.prirerex.xiaoyi.ui.activity.home.MyReservationSignActivity;
import com.prirerex.xiaoyi.ui.activity.home.ReferralRecordActivity;
import com.prirerex.xiaoyi.ui.activity.home.SpecialVideoActivity;
import com.prirerex.xiaoyi.ui.activity.home.StartAdviceVideoActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyEMRActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyYiZhuActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyYiZhuDetailsActivity;
import com.prirerex.xiaoyi.ui.fragment.home.ConsultingFragment;
import com.prirerex.xiaoyi.utils.MMKVUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** J19-J25: medical record, appointments, video consultation, multi-doctor consultation, referral, consultations, advice. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {
    /**
     * Backend handle, replaced in every setUp; tests read and change its db tables directly, so
     * every change is seen by the next request the app makes.
     */
    BackendServer s;

    @After
    public void tearDown() { AppRun.finish(); }

    @Before
    public void setUp() throws Exception {
        // The backend must exist before row() is called, since row() reads s.db.
        s = AppRun.backend();
        JsonObject u = row("users", 1);
        // The token on user 1's row is the same value stored under SP_KEY_TOKEN below, so the app
        // and the backend hold one token for this user.
        u.addProperty("token", "records-token");
        MMKVUtil.INSTANCE.encode("SP_KEY_TOKEN", "records-token");
        // Both the user id and the id keys are 1, so a screen that reads either one works on user
        // 1.
        MMKVUtil.INSTANCE.encode("SP_KEY_USER_ID", 1);
        MMKVUtil.INSTANCE.encode("SP_KEY_ID", 1);
    }

    JsonObject row(String table, int id) {
        // Linear scan that returns the first row whose id matches, or null when none does; callers
        // that chain a call onto the result need the id to exist.
        for (JsonElement e : s.db.getAsJsonArray(table)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** A copy of a row of the table under a new id, added to the table. */
    JsonObject copy(String table, int id, int newId) {
        // deepCopy keeps later edits to the copy off the source row; the source id must exist or
        // row() returns null and this throws.
        JsonObject c = row(table, id).deepCopy();
        c.addProperty("id", newId);
        // The copy is appended at the end of the table, so it is a new row beside the source, not
        // a replacement.
        s.db.getAsJsonArray(table).add(c);
        return c;
    }

    /**
     * Throws if the key is absent or not a primitive, which fails the test at that point.
     */
    static String str(JsonObject o, String k) { return o.get(k).getAsString(); }

    static String toast() { return AppRun.toast(); }

    /**
     * Substring match over every text AppRun collects, so "100.00" also matches a longer label
     * that contains it.
     */
    static boolean shows(Activity a, String text) { return AppRun.texts(a).stream().anyMatch(t -> t.contains(text)); }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /**
     * Each call takes one intent off the application's queue of started activities, so calls in a
     * row read the starts in order; it gives null when nothing was started and Object.class when
     * the intent names no component.
     */
    static Class<?> next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent() == null ? Object.class : classOf(i);
    }

    static Class<?> classOf(Intent i) {
        // The checked exception is wrapped so callers need no throws clause.
        try { return Class.forName(i.getComponent().getClassName()); } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
    }

    /**
     * Returns the holder at pos only once the adapter has more than pos items and layout has bound
     * that row; for pos 1 the adapter needs at least 2 items.
     */
    static RecyclerView.ViewHolder item(View root, int rvId, int pos) throws InterruptedException {
        RecyclerView rv = root.findViewById(rvId);
        // layout() runs inside the polled condition, so rows that arrive between polls are
        // measured and bound on the next check.
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() > pos && layout(rv).findViewHolderForAdapterPosition(pos) != null));
        return rv.findViewHolderForAdapterPosition(pos);
    }

    static RecyclerView layout(RecyclerView rv) {
        // Width exactly 1080 and height at most 4000 pixels, so rows past that height get no
        // holder and item() keeps waiting for them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /**
     * type picks the screen's mode; the id extra is set only when given, so modes 1 and 3 launch
     * with no id.
     */
    static Activity emr(int type, String id) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        if (id != null) b.putString("id", id);
        return AppRun.launch(MyEMRActivity.class, new Intent().putExtras(b));
    }

    // J19: Me -> 病历 (type 1): the record is saved on the server and shown on the next visit.
    @Test
    public void j19_myRecordSaved() throws Exception {
        Activity a = emr(1, null);
        type(a, R.id.content, "头痛三天");
        type(a, R.id.content2, "下午加重");
        type(a, R.id.content3, "无");
        a.findViewById(R.id.commit).performClick();
        // Saving is asynchronous, so the test waits for the screen to close before it reads the
        // toast and the table.
        assertTrue(AppRun.until(a::isFinishing));
        assertEquals("保存成功", toast());
        // Reads the first user_cases row as the saved case.
        JsonObject c = s.db.getAsJsonArray("user_cases").get(0).getAsJsonObject();
        assertEquals("头痛三天", str(c, "chief_complaint"));
        assertEquals("下午加重", str(c, "history_of_present_illness"));
        // A fresh launch of the same mode must load the complaint back from the server into the
        // first field.
        Activity again = emr(1, null);
        assertTrue(AppRun.until(() -> ((EditText) again.findViewById(R.id.content)).getText().toString().equals("头痛三天")));
    }

    // J19: a save whose picture upload failed is sent again with each picture once.
    @Test
    public void j19_saveAgainAfterAFailedUpload() throws Exception {
        // Seeds one saved case for user 1 that already has one picture URL in material.
        s.db.add("user_cases", new com.google.gson.JsonParser().parse("[{\"id\":1,\"user_id\":1,\"chief_complaint\":\"头痛\","
                + "\"history_of_present_illness\":\"\",\"past_history\":\"\",\"material\":[\"http://127.0.0.1:18080/uploads/old.jpg\"]}]"));
        Activity a = emr(1, null);
        assertTrue(AppRun.until(() -> ((EditText) a.findViewById(R.id.content)).getText().toString().equals("头痛")));
        // A small temporary file acts as the picked photo; its bytes are written so the upload has
        // content.
        java.io.File photo = java.io.File.createTempFile("emr", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7});
        // Permissions are granted before the click, so the chooser starts an activity for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ViewGroup box = a.findViewById(R.id.img_flexbox);
        // The last child of the picture box holds the choose button that is clicked.
        box.getChildAt(box.getChildCount() - 1).findViewById(R.id.choose_img).performClick();
        AppRun.idle();
        // Answers the started picker with RESULT_OK and the temp file's Uri, as if the user picked
        // it.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // Only the next uploadArr call returns 500, so the first save fails and the second one
        // reaches the server.
        s.failNext("Common/uploadArr", 500);
        a.findViewById(R.id.commit).performClick();
        // Waits for the latest dialog to close after the failed save before saving again.
        assertTrue(AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        a.findViewById(R.id.commit).performClick();
        assertTrue(AppRun.until(a::isFinishing));
        com.google.gson.JsonArray m = s.db.getAsJsonArray("user_cases").get(0).getAsJsonObject().getAsJsonArray("material");
        // Two entries means the old URL was kept and the new photo was stored once, not again for
        // the retry; the array text is the failure message.
        assertEquals(m.toString(), 2, m.size());
        assertEquals("http://127.0.0.1:18080/uploads/old.jpg", m.get(0).getAsString());
    }

    // J19 rules: the chief complaint is required; onboarding (type 3) opens Main at once, also via 跳过;
    // after a paid booking (type 2) the case goes to the reservation, then Main and the appointments open.
    @Test
    public void j19_onboardingAndBooking() throws Exception {
        Activity a = emr(3, null);
        // Text of only spaces counts as empty and is refused with a toast.
        type(a, R.id.content, "   ");
        a.findViewById(R.id.commit).performClick();
        assertEquals("请填写您的主要诉求", toast());
        assertEquals(MainActivity.class, next());
        a.findViewById(R.id.right).performClick();
        assertEquals(MainActivity.class, next());
        // Neither the refused save nor the skip stores a case.
        assertTrue(s.db.getAsJsonArray("user_cases").size() == 0);

        // Mode 2 takes the reservation id as a string extra.
        Activity b = emr(2, "2");
        type(b, R.id.content, "咳嗽三周");
        b.findViewById(R.id.commit).performClick();
        assertTrue(AppRun.until(b::isFinishing));
        assertEquals("提交成功", toast());
        // In mode 2 the complaint lands on reservation 2's row, not in user_cases.
        assertEquals("咳嗽三周", str(row("reservations", 2), "chief_complaint"));
        // next() reads starts in order, so the appointments list must start before Main.
        assertEquals(MyReservationActivity.class, next());
        assertEquals(MainActivity.class, next());
    }

    // J20: the list shows the paid appointments; 查看医嘱 on a finished one opens its advice.
    @Test
    public void j20_myAppointments() throws Exception {
        Activity a = AppRun.launch(MyReservationActivity.class, new Intent());
        // Waits until both doctors' appointments are listed.
        assertTrue(AppRun.until(() -> shows(a, "李静") && shows(a, "张明华")));
        assertTrue(shows(a, "已完成") && shows(a, "未开始"));
        assertTrue(shows(a, "支付"));
        // Row 1 is the finished appointment; its button must start the advice details.
        item(a.getWindow().getDecorView(), R.id.my_reservation_rv, 1).itemView.findViewById(R.id.interrogation).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MyYiZhuDetailsActivity.class, classOf(i));
        // The details screen gets the appointment's id 1 and type 1 as extras.
        assertEquals(1, i.getIntExtra("id", 0));
        assertEquals(1, i.getIntExtra("type", 0));
    }

    // J20 rows: a row that showed 会诊 (a consultation paid, not yet held), reused for one whose consultation is unpaid, reads 支付.
    @Test
    public void j20_reusedRowReadsPay() throws Exception {
        // Consultation 1 is marked paid, so its row reads 会诊.
        row("user_consultations", 1).addProperty("pay_status", 1);
        // A copy as id 2 is tied to reservation 1 and left unpaid.
        JsonObject unpaid = copy("user_consultations", 1, 2);
        unpaid.addProperty("user_reservation_id", 1);
        unpaid.addProperty("pay_status", 0);
        Activity a = AppRun.launch(MyReservationActivity.class, new Intent());
        assertTrue(AppRun.until(() -> shows(a, "会诊") && shows(a, "支付")));
        // The holder at position 0 is bound again to position 1 through DoctorJobsTest.rebind; its
        // pay view must read 支付 and be visible, so nothing from the paid row is left on it.
        TextView pay = DoctorJobsTest.rebind(a.getWindow().getDecorView(), R.id.my_reservation_rv, 0, 1).findViewById(R.id.pay);
        assertEquals("支付", pay.getText().toString());
        assertEquals(View.VISIBLE, pay.getVisibility());
    }

    /** n more paid appointments of user 1 on this day, like reservation 2. */
    void book(int n, String day) {
        // Each copy's id is 100 plus the table size at that moment, so ids never repeat; with 3
        // rows the copies get 103, 104 and onward.
        for (int k = 0; k < n; k++) {
            // Only the date differs from reservation 2; payment and owner are copied.
            copy("reservations", 2, 100 + s.db.getAsJsonArray("reservations").size()).addProperty("appointment_date", day);
        }
    }

    // J20: coming back from a detail after paging down shows page one again, each appointment once.
    @Test
    public void j20_returningAfterPageTwoShowsPageOneOnce() throws Exception {
        // Eleven more appointments make the list longer than one page of 10.
        book(11, "2024-06-01");
        // Built through a controller, not AppRun.launch, so the test can pause and resume the
        // screen itself.
        org.robolectric.android.controller.ActivityController<MyReservationActivity> c =
                org.robolectric.Robolectric.buildActivity(MyReservationActivity.class, new Intent()).setup();
        RecyclerView rv = c.get().findViewById(R.id.my_reservation_rv);
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 10));
        AppRun.pull(c.get().findViewById(R.id.my_reservation_srl), true);
        // A pull up loads page two; the total is 13 here, so page two adds 3 rows to the first 10.
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 13));
        // Pause then resume stands for coming back from a detail screen.
        c.pause().resume();
        // After resuming, the list holds exactly the first 10 again, not 13 or 23.
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 10));
        // The controller's screen is closed here, since AppRun did not open it.
        c.pause().stop().destroy();
    }

    // J20 calendar: a tapped day lists that day's appointments; a day without any shows none; a finished
    // appointment without advice answers 无医嘱记录.
    @Test
    public void j20_calendarAndNoAdvice() throws Exception {
        MyReservationSignActivity a = AppRun.launch(MyReservationSignActivity.class, new Intent());
        // Selects year 2024, month value 5, day 28 on the calendar view.
        Calendar day = new Calendar();
        day.setYear(2024);
        day.setMonth(5);
        day.setDay(28);
        a.onCalendarSelect(day, true);
        assertTrue(AppRun.until(() -> shows(a, "李静")));
        // The other doctor's appointment is not on that day and must be absent.
        assertFalse(shows(a, "张明华"));

        // Removing the first advice row leaves the finished appointment in row 1 without advice.
        s.db.getAsJsonArray("advices").remove(0);
        Activity list = AppRun.launch(MyReservationActivity.class, new Intent());
        item(list.getWindow().getDecorView(), R.id.my_reservation_rv, 1).itemView.findViewById(R.id.interrogation).performClick();
        assertEquals("无医嘱记录", toast());
    }

    // J20 calendar: paging the month after loading page two shows the day's first page once.
    @Test
    public void j20_calendarMonthAfterPageTwoShowsPageOneOnce() throws Exception {
        // Eleven appointments on the selected day make its list longer than one page.
        book(11, "2024-05-28");
        MyReservationSignActivity a = AppRun.launch(MyReservationSignActivity.class, new Intent());
        Calendar day = new Calendar();
        day.setYear(2024);
        day.setMonth(5);
        day.setDay(28);
        a.onCalendarSelect(day, true);
        RecyclerView rv = a.findViewById(R.id.my_reservation_rv);
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 10));
        AppRun.pull(a.findViewById(R.id.my_reservation_srl), true);
        // Page two adds 2 rows, so that day has 12 appointments in all.
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 12));
        // Moving to the previous month reloads the list, which must show the first page of 10
        // once, with no rows from page two left.
        a.findViewById(R.id.calendar_previous).performClick();
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 10));
    }

    // J21: 问诊 -> the room from the server is entered, local and remote video, timer, mute, speaker,
    // camera off, switch and end.
    @Test
    public void j21_videoConsultation() throws Exception {
        // Camera, audio and storage are granted before launch so the call screen does not stop for
        // permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = AppRun.launch(MyReservationActivity.class, new Intent());
        // Row 0 is the paid appointment with reservation 2, whose button opens the start screen.
        item(list.getWindow().getDecorView(), R.id.my_reservation_rv, 0).itemView.findViewById(R.id.interrogation).performClick();
        Activity start = AppRun.follow();
        assertTrue(start instanceof StartAdviceVideoActivity);
        start.findViewById(R.id.btn_in).performClick();
        // The video screen starts only after the room request answers, so the test waits for that
        // start.
        assertTrue(AppRun.until(() -> shadowOf(start).peekNextStartedActivity() != null));
        SpecialVideoActivity v = (SpecialVideoActivity) AppRun.follow();
        // The room id assigned for this visit is stored on reservation 2's row.
        assertEquals(100002, row("reservations", 2).get("room_id").getAsInt());
        // Waits until isSuser() on the video screen returns true.
        assertTrue(AppRun.until(() -> v.isSuser()));
        ViewGroup local = v.findViewById(R.id.tvv1), remote = v.findViewById(R.id.tvv2);
        // The local video is one child view in the first container.
        assertEquals(1, local.getChildCount());
        // The timer has started and shows under ten seconds of call time.
        assertTrue(AppRun.until(() -> ((TextView) v.findViewById(R.id.time_tv)).getText().toString().startsWith("通话时长：00 : 0")));
        // A remote user announcing video puts a view tagged with that user id into the second
        // container.
        v.onUserVideoAvailable("102", true);
        assertEquals("102", remote.getChildAt(0).getTag());

        // Turning the camera off removes the local view and relabels the button; turning it on
        // again restores one view.
        v.findViewById(R.id.camera).performClick();
        assertEquals("开启摄像头", ((TextView) v.findViewById(R.id.camera_tv)).getText().toString());
        assertEquals(0, local.getChildCount());
        v.findViewById(R.id.camera).performClick();
        assertEquals(1, local.getChildCount());
        v.findViewById(R.id.mute).performClick();
        v.findViewById(R.id.speaker).performClick();
        v.findViewById(R.id.conversion).performClick();
        // After mute and speaker taps each button shows the drawable checked here.
        assertEquals(R.drawable.jingyin, shadowOf(((android.widget.ImageView) v.findViewById(R.id.mute)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.kaimainti, shadowOf(((android.widget.ImageView) v.findViewById(R.id.speaker)).getDrawable()).getCreatedFromResId());
        v.onRecvRoomTextMsg("请稍候", null);
        // The message list must be laid out before its rows can be read.
        layout(v.findViewById(R.id.recycler));
        assertTrue(shows(v, "请稍候"));
        v.findViewById(R.id.end_of_the).performClick();
        assertTrue(v.isFinishing());
        // AppRun.finish closes the screen's resources before the timer check.
        AppRun.finish();
        TextView time = v.findViewById(R.id.time_tv);
        String shown = time.getText().toString();
        // About 80 × 20 ms = 1.6 seconds pass, longer than one second, so a timer still running
        // would change the text.
        for (int i = 0; i < 80; i++) { AppRun.idle(); Thread.sleep(20); }
        assertEquals(shown, time.getText().toString());
    }

    // J21 error: an unpaid appointment gets no room.
    @Test
    public void j21_unpaidGetsNoRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With reservation 2 unpaid, the room request must be refused.
        row("reservations", 2).addProperty("pay_status", 0);
        Activity list = AppRun.launch(MyReservationActivity.class, new Intent());
        item(list.getWindow().getDecorView(), R.id.my_reservation_rv, 0).itemView.findViewById(R.id.interrogation).performClick();
        Activity start = AppRun.follow();
        start.findViewById(R.id.btn_in).performClick();
        assertTrue(AppRun.until(() -> "预约未支付".equals(toast())));
        // No video screen may start after the refusal.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    // J22 error: an appointment without a consultation closes the screen with 当前无会诊.
    @Test
    public void j22_noConsultation() throws Exception {
        // Advisory 1 has no consultation, so the screen closes at once.
        Activity a = AppRun.launch(ConsultationActivity.class, new Intent().putExtra("isShow", true).putExtra("user_case_advisory_id", 1));
        assertTrue(AppRun.until(a::isFinishing));
        assertEquals("当前无会诊", toast());
    }

    // J22: the consultation of reservation 2 shows its fee; paying by Alipay makes the order (the payment stand-in
    // answers unpaid); once the server has it paid and diagnosed, 查看结果 opens the diagnosis.
    @Test
    public void j22_payAndResult() throws Exception {
        Activity a = AppRun.launch(ConsultationActivity.class, new Intent().putExtra("isShow", true).putExtra("user_case_advisory_id", 2));
        TextView commit = a.findViewById(R.id.commit);
        // Waits for both the pay label and the fee, since they come from one response.
        assertTrue(AppRun.until(() -> "支付".contentEquals(commit.getText()) && shows(a, "100.00")));
        commit.performClick();
        // The newest dialog is the payment chooser opened by the pay button.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ali_pay).performClick();
        assertTrue(AppRun.until(() -> "支付失败".equals(toast())));
        JsonObject c = row("user_consultations", 1);
        // The newest order row has mode 2, written when Alipay was chosen.
        assertEquals(2, s.db.getAsJsonArray("orders").get(s.db.getAsJsonArray("orders").size() - 1).getAsJsonObject().get("mode").getAsInt());
        // Paying and diagnosing on the server side, then launching again, shows that the screen
        // reads fresh state on each launch.
        c.addProperty("pay_status", 1);
        c.addProperty("diagnosis", "冠心病待排，建议心电图");
        Activity b = AppRun.launch(ConsultationActivity.class, new Intent().putExtra("isShow", true).putExtra("user_case_advisory_id", 2));
        TextView result = b.findViewById(R.id.commit);
        // The result button must be both relabelled and enabled before it is tapped.
        assertTrue(AppRun.until(() -> "查看结果".contentEquals(result.getText()) && result.isEnabled()));
        result.performClick();
        Activity r = AppRun.follow();
        assertTrue(r instanceof DoctorResultActivity);
        assertTrue(shows(r, "冠心病待排，建议心电图"));
    }

    /**
     * A doctor bean passed as the data extra; its id 1 is the one checked in the referral intent,
     * and its name and fee must appear on the screen.
     */
    static GetDepartmentDoctors.ListBean doctor() {
        GetDepartmentDoctors.ListBean d = new GetDepartmentDoctors.ListBean();
        d.setId(1);
        d.setUsername("张明华");
        d.setPosition("主任医师");
        d.setInquiry("50.00");
        d.setLabel(java.util.Arrays.asList("高血压", "冠心病"));
        return d;
    }

    // J23: referral (doctor side): the chosen doctor shows, 下一步 opens the case of the reservation in
    // Constants.ADVISORY_id; 发送 with an edited remark makes the consultation on the server.
    @Test
    public void j23_referral() throws Exception {
        // The shared value is set before launch and reset in finally, so tests run after this one
        // see 0 even if an assertion fails.
        Constants.Companion.setADVISORY_id(1);
        try {
            Activity a = AppRun.launch(ConsultationActivity.class, new Intent().putExtra("data", doctor()).putExtra("isShow", false));
            assertTrue(shows(a, "张明华") && shows(a, "50.00"));
            a.findViewById(R.id.commit).performClick();
            Activity r = AppRun.follow();
            assertTrue(r instanceof ReferralRecordActivity);
            // The doctor bean's id 1 travels to the referral screen as doctors_id2.
            assertEquals(1, r.getIntent().getIntExtra("doctors_id2", 0));
            // The case text is loaded from reservation 1 into the first field.
            assertTrue(AppRun.until(() -> ((EditText) r.findViewById(R.id.content)).getText().toString().equals("头晕，血压偏高")));
            type(r, R.id.content4, "请协助评估用药");
            r.findViewById(R.id.commit).performClick();
            assertTrue(AppRun.until(r::isFinishing));
            assertEquals("会诊已发起", toast());
            // The new consultation is the second row, after the seeded one.
            JsonObject c = s.db.getAsJsonArray("user_consultations").get(1).getAsJsonObject();
            assertEquals(1, c.get("user_reservation_id").getAsInt());
            assertEquals("请协助评估用药", str(c, "remark"));
        } finally {
            Constants.Companion.setADVISORY_id(0);
        }
    }

    // J23 error: with no reservation in Constants.ADVISORY_id (nothing in the source sets it) the server
    // refuses and the screen stays.
    @Test
    public void j23_noReservation() throws Exception {
        // Reservation id -1 matches no row, so loading is refused at launch.
        Activity r = AppRun.launch(ReferralRecordActivity.class, new Intent().putExtra("id", -1).putExtra("doctors_id2", 1));
        assertTrue(AppRun.until(() -> "预约不存在".equals(toast())));
        // The toast count is taken first so a second, identical toast can be told from the first.
        int shown = ShadowToast.shownToastCount();
        r.findViewById(R.id.commit).performClick();
        // The commit must show a new toast even though its text equals the last one.
        assertTrue(AppRun.until(() -> ShadowToast.shownToastCount() > shown));
        assertEquals("预约不存在", toast());
        assertFalse(r.isFinishing());
        // The table still holds only its seeded consultation.
        assertEquals(1, s.db.getAsJsonArray("user_consultations").size());
    }

    /**
     * Picks a fragment by its place in the fragment manager's list; getView() is null if that
     * fragment has no view yet.
     */
    static View tab(FragmentActivity a, int index) {
        Fragment f = a.getSupportFragmentManager().getFragments().get(index);
        return f.getView();
    }

    // J24: the tabs list the consultations by status; 催单 nudges the doctor once; a finished one opens
    // its record with the diagnosis.
    @Test
    public void j24_myConsultations() throws Exception {
        FragmentActivity a = AppRun.launch(ConsultingActivity.class, new Intent());
        assertTrue(AppRun.until(() -> shows(a, "反复咽痛一周")));
        // Row 0 of the first tab is advisory 3, still able to be nudged.
        View reminder = item(tab(a, 0), R.id.fragment_consulting_rv, 0).itemView.findViewById(R.id.item_consulting_reminder_tv);
        assertEquals("催单", ((TextView) reminder).getText().toString());
        reminder.performClick();
        assertTrue(AppRun.until(() -> "已催单".equals(toast())));
        // The nudge sets reminder to 1 on advisory 3.
        assertEquals(1, row("advisories", 3).get("reminder").getAsInt());
        // Lets the list redraw before the button state is read again.
        AppRun.idle();
        assertFalse(item(tab(a, 0), R.id.fragment_consulting_rv, 0).itemView.findViewById(R.id.item_consulting_reminder_tv).isEnabled());

        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.consulting_sliding_tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        // Row 0 of the second tab is a finished consultation; tapping it opens the record screen.
        item(tab(a, 1), R.id.fragment_consulting_rv, 0).itemView.performClick();
        Activity e = AppRun.follow();
        assertTrue(e instanceof UserEMRActivity);
        assertTrue(AppRun.until(() -> shows(e, "高脂血症，建议饮食控制并复查")));
        assertTrue(shows(e, "体检发现血脂偏高") && shows(e, "医生诊断"));
    }

    // J24: a page that fails to load ends the spinner and comes again on the next pull; a recreated tab keeps its status.
    @Test
    public void j24_failedPageComesAgainAndTabsKeepTheirStatus() throws Exception {
        // Ten copies of advisory 3, each with its own complaint and time, give that tab 11 rows,
        // one more than a page.
        for (int i = 0; i < 10; i++) {
            JsonObject c = copy("advisories", 3, 100 + i);
            c.addProperty("chief_complaint", "头痛" + i);
            // Time strings run from 2023-01-00 to 2023-01-09 as i goes from 0 to 9.
            c.addProperty("createtime", "2023-01-0" + i + " 09:00:00");
        }
        FragmentActivity a = AppRun.launch(ConsultingActivity.class, new Intent());
        RecyclerView open = tab(a, 0).findViewById(R.id.fragment_consulting_rv);
        // The first page holds 10 of the 11 rows.
        assertTrue(AppRun.until(() -> open.getAdapter().getItemCount() == 10));
        SmartRefreshLayout srl = (SmartRefreshLayout) open.getParent();
        // Only the next list request fails, so the first pull fails and the second succeeds.
        s.failNext("doctors/getUserDoctorsAdvisoryList", 500);
        AppRun.pull(srl, true);
        // The failed pull must still end the loading state.
        assertTrue(AppRun.settled(srl));
        AppRun.pull(srl, true);
        // The retry loads the 11th row, so the failed page was not skipped.
        assertTrue(AppRun.until(() -> open.getAdapter().getItemCount() == 11));

        // Recreating the screen rebuilds its tabs, and the second tab must again list finished
        // consultations.
        FragmentActivity again = AppRun.recreate(a);
        ((ViewGroup) ((ViewGroup) again.findViewById(R.id.consulting_sliding_tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        // The tab is found by fragment class and index through DoctorJobsTest.fragment.
        View done = DoctorJobsTest.fragment(again, ConsultingFragment.class, 1).requireView();
        assertTrue(AppRun.until(() -> DoctorJobsTest.shows(done, "体检发现血脂偏高")));
    }

    // J24 rule: a consultation already nudged shows 已催单 and cannot be nudged again; its row, reused for one
    // not yet nudged, reads 催单 again.
    @Test
    public void j24_nudgedOnce() throws Exception {
        // Advisory 3 is already nudged; its copy, id 4, is not and gets its own time.
        row("advisories", 3).addProperty("reminder", 1);
        JsonObject other = copy("advisories", 3, 4);
        other.addProperty("reminder", 0);
        other.addProperty("createtime", "2024-05-14 20:00:00");
        FragmentActivity a = AppRun.launch(ConsultingActivity.class, new Intent());
        assertTrue(AppRun.until(() -> shows(a, "反复咽痛一周")));
        // Row 0 shows advisory 3, since the list already shows its complaint text.
        View reminder = item(tab(a, 0), R.id.fragment_consulting_rv, 0).itemView.findViewById(R.id.item_consulting_reminder_tv);
        assertFalse(reminder.isEnabled());
        assertEquals("已催单", ((TextView) reminder).getText().toString());
        // The same holder is bound to position 1, so the reminder view read above is reused for
        // the unnudged row.
        DoctorJobsTest.rebind(tab(a, 0), R.id.fragment_consulting_rv, 0, 1);
        assertTrue(reminder.isEnabled());
        assertEquals("催单", ((TextView) reminder).getText().toString());
    }

    // J25: Me -> 问诊报告 -> a report shows diagnosis, advice and prescription; 评论 rates the doctor once.
    @Test
    public void j25_adviceAndRating() throws Exception {
        Activity a = AppRun.launch(MyYiZhuActivity.class, new Intent());
        // Row 0 of the report list opens advice 1's details.
        item(a.getWindow().getDecorView(), R.id.recycler, 0).itemView.performClick();
        Activity d = AppRun.follow();
        assertTrue(d instanceof MyYiZhuDetailsActivity);
        assertTrue(AppRun.until(() -> shows(d, "原发性高血压")));
        assertTrue(shows(d, "低盐饮食") && shows(d, "硝苯地平缓释片"));
        // The right button opens the rating dialog.
        d.findViewById(R.id.right).performClick();
        Dialog c = ShadowDialog.getLatestDialog();
        // Sending with no stars is refused with a toast and the dialog stays.
        c.findViewById(R.id.commit).performClick();
        assertEquals("请选择评分", toast());
        ((RatingBar) c.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) c.findViewById(R.id.comment)).setText("讲解很细致");
        c.findViewById(R.id.commit).performClick();
        assertTrue(AppRun.until(() -> !c.isShowing()));
        assertEquals("评论成功", toast());
        // Four stars are saved on advice 1.
        assertEquals(4, row("advices", 1).get("star").getAsInt());
        // The new comment is the fourth row, after three seeded ones.
        JsonObject comment = s.db.getAsJsonArray("doctor_comments").get(3).getAsJsonObject();
        assertEquals("讲解很细致", str(comment, "star_desc"));
        // A second tap after rating is refused with a toast.
        d.findViewById(R.id.right).performClick();
        assertEquals("已经评论过了哦", toast());
    }

    // J25 error: a report that does not exist closes with 无医嘱记录.
    @Test
    public void j25_noAdvice() throws Exception {
        // No advice has id 2, so the screen closes once loading ends.
        Activity d = AppRun.launch(MyYiZhuDetailsActivity.class, new Intent().putExtra("id", 2).putExtra("type", 1));
        assertTrue(AppRun.until(d::isFinishing));
        assertEquals("无医嘱记录", toast());
    }
}
