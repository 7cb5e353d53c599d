/*
 * Pays for bookings and orders and uploads pictures under Robolectric against the in-process
 * BackendServer, signed in through SessionJobsTest.login. Payment tests open the booking preview
 * through preview, pick a channel through choose, then check the order row that lastOrder returns
 * and which screen was started. The WeChat test feeds a PayResp back through the SDK's message
 * channel in weChatAnswers. Picture tests answer the app's pick and crop intents with files
 * written to the cache dir, then read the uploaded bytes back over the URL the backend stored,
 * using readAll.
 */
package com.prirerex.xiaoyi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.prirerex.xiaoyi.ui.activity.MakeAnAppointmentToPreviewActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyEMRActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyOrderActivity;
import com.prirerex.xiaoyi.ui.activity.mine.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Collections;

import backend.BackendServer;

/** J59 payment (PayTypeDialog, Alipay / WeChat Pay stand-ins, order/orderSn) and J60 pictures (pick, upload, served back). */
@RunWith(RobolectricTestRunner.class)
public class PayPictureJobsTest {
    private BackendServer s;

    /**
     * Runs after each test, pass or fail, handing cleanup to AppRun.finish.
     */
    @After
    public void tearDown() { AppRun.finish(); }

    @Before
    public void setUp() throws Exception {
        s = AppRun.backend();
        SessionJobsTest.login(s);
    }

    /**
     * Returns the last orders row, or null when the table is empty; the scan holds s's monitor,
     * like the other backend reads in this class.
     */
    static JsonObject lastOrder(BackendServer s) {
        JsonElement o = null;
        synchronized (s) { for (JsonElement e : s.db.getAsJsonArray("orders")) o = e; }
        return o == null ? null : o.getAsJsonObject();
    }

    /** The booking preview of doctor 1's slot, tomorrow, as the booking screen opens it. */
    static ActivityController<MakeAnAppointmentToPreviewActivity> preview(int slot) throws InterruptedException {
        // Books tomorrow; week is the ISO day number, 1 for Monday to 7 for Sunday, so a Wednesday
        // gives 3, and date is in yyyy-MM-dd form.
        LocalDate day = LocalDate.now().plusDays(1);
        Bundle b = new Bundle();
        b.putInt("week", day.getDayOfWeek().getValue());
        b.putString("date", day.toString());
        b.putInt("doctors_id", 1);
        b.putInt("sel_id", slot);
        b.putInt("type", 1);
        // setup takes the activity through create, start and resume so it starts loading the slot.
        ActivityController<MakeAnAppointmentToPreviewActivity> c =
                Robolectric.buildActivity(MakeAnAppointmentToPreviewActivity.class, new Intent().putExtras(b)).setup();
        // Returns once the time field has text, meaning the slot has loaded; the result of until
        // is not asserted here.
        AppRun.until(() -> ((TextView) c.get().findViewById(R.id.time)).getText().length() > 0);
        return c;
    }

    static void choose(Activity a, int channel) {
        // btn opens the payment dialog, which must be showing before the channel view, ali_pay or
        // wx_pay, is tapped.
        a.findViewById(R.id.btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(channel).performClick();
    }

    @Test
    public void j59AlipayAnswersUnpaidAndOrderStaysUnpaid() throws Exception {
        // After the Alipay failure the booking order is kind reserve with mode 2 and pay_status 0,
        // and no screen was started.
        ActivityController<MakeAnAppointmentToPreviewActivity> c = preview(1);
        choose(c.get(), R.id.ali_pay);
        SessionJobsTest.toast("支付失败");
        JsonObject o = lastOrder(s);
        assertEquals("reserve", o.get("kind").getAsString());
        assertEquals(2, o.get("mode").getAsInt());
        assertEquals(0, o.get("pay_status").getAsInt());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The button text is cleared first, so the 确认 label and enabled state checked after resume
        // are set again rather than left over.
        c.pause().resume();
        TextView btn = c.get().findViewById(R.id.btn);
        btn.setText("");
        AppRun.until(() -> "确认".contentEquals(btn.getText()));
        assertTrue(btn.isEnabled());
    }

    @Test
    public void j59PaidAlipayAnswerAndWeChatWithoutApp() throws Exception {
        ActivityController<MakeAnAppointmentToPreviewActivity> c = preview(2);
        // wx_pay with no WeChat app still creates the order, with mode 1, and starts no screen.
        choose(c.get(), R.id.wx_pay);
        AppRun.until(() -> lastOrder(s) != null);
        SessionJobsTest.settle();
        assertEquals(1, lastOrder(s).get("mode").getAsInt());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ActivityController<MakeAnAppointmentToPreviewActivity> c2 = preview(3);
        // A resultStatus of 9000 is answered as paid: the record screen opens with type 2 and the
        // order's ref_id as id, with a success toast.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        choose(c2.get(), R.id.ali_pay);
        Intent emr = SessionJobsTest.started(MyEMRActivity.class);
        assertEquals(2, emr.getIntExtra("type", 0));
        assertEquals(lastOrder(s).get("ref_id").getAsString(), emr.getStringExtra("id"));
        assertEquals("支付成功", SessionJobsTest.toastText());
        // back from the payment app, the server has it paid: the record screen is not opened twice
        synchronized (s) { lastOrder(s).addProperty("pay_status", 1); }
        // Clearing the started activities first makes the null check below see only what the
        // resume starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        c2.pause().resume();
        TextView btn = c2.get().findViewById(R.id.btn);
        assertTrue(AppRun.until(() -> "已支付".contentEquals(btn.getText())));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void j59WeChatPayResultReachesTheOrderList() throws Exception {
        // Tab 1 of the order list holds the one unpaid order.
        MyOrderActivity a = AppRun.launch(MyOrderActivity.class, new Intent().putExtra("position", 1));
        RecyclerView unpaid = OrderJobsTest.list(a, 1);
        assertTrue(AppRun.until(() -> unpaid.getAdapter().getItemCount() == 1));
        OrderJobsTest.row(unpaid, 0).findViewById(R.id.btn1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wx_pay).performClick();
        JsonObject order;
        // The first orders row is the unpaid one; the wait is for wx_pay to give it mode 1.
        synchronized (s) { order = s.db.getAsJsonArray("orders").get(0).getAsJsonObject(); }
        AppRun.until(() -> { synchronized (s) { return order.get("mode").getAsInt() == 1; } });
        SessionJobsTest.settle();
        // A cancel from WeChat brings no success toast.
        weChatAnswers(a, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertNotEquals("支付成功", AppRun.toast());
        // WeChat's server has told the backend of the payment before WeChat returns to the app
        synchronized (s) { order.addProperty("status", 2); order.addProperty("pay_status", 1); }
        // With ERR_OK the success toast shows and, the order now paid, the unpaid tab empties to
        // 暂无数据.
        weChatAnswers(a, BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", AppRun.toast());
        assertTrue(AppRun.until(() -> AppRun.texts(a).contains("暂无数据")));
    }

    /** WeChat returns to the app with the pay result, through the SDK's own message channel. */
    static void weChatAnswers(Activity a, int errCode) throws Exception {
        // Targets the app's wxapi.WXPayEntryActivity with the SDK's message token and the PayResp
        // fields in the bundle; the entry activity that opens must finish after handling it.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = a.getPackageName();
        args.targetClassName = a.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        resp.toBundle(args.bundle);
        MMessageActV2.send(a, args);
        assertTrue(AppRun.follow().isFinishing());
    }

    @Test
    public void j60PickUploadAndServePhotos() throws Exception {
        grant();
        Bundle b = new Bundle();
        b.putInt("type", 1);
        // type 1 opens the record form that takes a complaint and photos.
        Activity a = AppRun.launch(MyEMRActivity.class, new Intent().putExtras(b));
        a.findViewById(R.id.choose_img).performClick();
        AppRun.idle();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(a).getNextStartedActivityForResult();
        // The image button must ask for content through ACTION_GET_CONTENT; the answer is a file
        // in the cache dir.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, (byte) 0x80, (byte) 0xFF, (byte) 0xD9};
        File f = new File(a.getCacheDir(), "photo1.jpg");
        Files.write(f.toPath(), photo);
        Shadows.shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));

        // A photo alone is refused until the main complaint is filled in.
        a.findViewById(R.id.commit).performClick();
        assertEquals("请填写您的主要诉求", SessionJobsTest.toastText());
        ((EditText) a.findViewById(R.id.content)).setText("头痛三天");
        a.findViewById(R.id.commit).performClick();
        AppRun.until(a::isFinishing);
        JsonObject c = null;
        // The new record is the last user_cases row.
        for (JsonElement e : s.db.getAsJsonArray("user_cases")) c = e.getAsJsonObject();
        String url = c.getAsJsonArray("material").get(0).getAsString();
        // The stored URL lies under BASE + uploads/ and keeps the picked file's name.
        assertTrue(url, url.startsWith(BackendServer.BASE + "uploads/") && url.endsWith("photo1.jpg"));
        // Fetching the URL must give back the exact bytes written.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(photo, readAll(in));
        }
    }

    @Test
    public void j60PickCropAndUploadAvatar() throws Exception {
        // The user row found by mobile is the one whose avatar the upload sets.
        JsonObject me = SessionJobsTest.user(s, "mobile", "13800000001");
        grant();
        Activity a = AppRun.launch(UserInfoActivity.class, null);
        a.findViewById(R.id.user_img_lay).performClick();
        AppRun.idle();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(a).getNextStartedActivityForResult();
        File f = new File(a.getCacheDir(), "face.jpg");
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 9, 9, 9});
        Shadows.shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Picking an image starts a crop of that file; EXTRA_OUTPUT names where the cropped bytes
        // go, written here in place of a crop app.
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(f), crop.intent.getData());
        byte[] cropped = {(byte) 0xFF, (byte) 0xD8, 7, 7, (byte) 0xFF, (byte) 0xD9};
        Files.write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cropped);
        // The crop answer carries no data; the comparison below shows the uploaded avatar is the
        // output file, not the picked one.
        Shadows.shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        AppRun.until(() -> me.has("avatar") && me.get("avatar").getAsString().startsWith(BackendServer.BASE + "uploads/"));
        try (InputStream in = new URL(me.get("avatar").getAsString()).openStream()) {
            assertArrayEquals(cropped, readAll(in));
        }
    }

    static void grant() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Reads 4096-byte chunks until read returns -1, since a read into a non-empty buffer returns
     * at least one byte before the stream ends.
     */
    static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
