/*
 * Robolectric tests for the user's own pages: the Me tab, profile and contact edits, a phone
 * change by SMS code, bank card and Alipay binding, wallet withdrawals and their records, the
 * invite code, favourites, invoices, join applications, feedback, customer service and settings.
 * setUp takes the BackendServer from AppRun, gives its first user the token t-mine and stores that
 * token and id 1 in MMKVUtil, so the app's requests are made as that user. Tests then read results
 * from me, the user object in the server's db, or from the db's tables. Short helpers find, type
 * into and tap views by id, wait for toasts and read started intents, and HomeJobsTest's tapRow
 * and tall are reused for list rows.
 */
package com.prirerex.xiaoyi;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirerex.xiaoyi.ui.activity.H5UrlActivity;
import com.prirerex.xiaoyi.ui.activity.MainActivity;
import com.prirerex.xiaoyi.ui.activity.mine.*;
import com.prirerex.xiaoyi.ui.fragment.mine.Focus1Fragment;
import com.prirerex.xiaoyi.ui.fragment.mine.Focus3Fragment;
import com.prirerex.xiaoyi.utils.MMKVUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

/** J47-J58: the user's own pages, run as the app joins them against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private BackendServer s;
    /**
     * The server's own user object, as Gson's getAsJsonObject returns the element itself, so field
     * sees each change a request makes and tests can change the user by writing to it.
     */
    private JsonObject me;

    @After
    public void tearDown() { AppRun.finish(); }

    @Before
    public void setUp() throws Exception {
        s = AppRun.backend();
        me = s.db.getAsJsonArray("users").get(0).getAsJsonObject();
        // Written both on the server's user and into the app's storage, so the app sends the token
        // the server holds for this user.
        me.addProperty("token", "t-mine");
        MMKVUtil.INSTANCE.encode("SP_KEY_TOKEN", "t-mine");
        MMKVUtil.INSTANCE.encode("SP_KEY_USER_ID", 1);
        MMKVUtil.INSTANCE.encode("SP_KEY_ID", 1);
    }

    /**
     * Generic so the caller gets the view type it assigns to without a cast; a wrong type fails
     * with ClassCastException at that assignment.
     */
    private static <T extends View> T v(Activity a, int id) { return a.findViewById(id); }

    private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    private static void tap(Activity a, int id) { a.findViewById(id).performClick(); }

    /**
     * Waits through AppRun.until because a toast that follows a server reply comes later; toasts
     * from checks made on the device are read at once with ShadowToast.
     */
    private boolean toast(String text) throws InterruptedException { return AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast())); }

    /**
     * Null when the server's user has no such key.
     */
    private String field(String k) { return me.has(k) ? me.get(k).getAsString() : null; }

    /**
     * The intent of the next activity started for a result, which receiveResult later takes back
     * to match the reply to the request.
     */
    private static Intent started(Activity a) { return Shadows.shadowOf(a).getNextStartedActivityForResult().intent; }

    @Test
    public void meTabShowsTheDashboard() throws Exception {
        // Builds MainActivity with Robolectric and delivers a new intent with currTabIndex 4,
        // after which the Me tab's views must be filled in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup()
                .newIntent(new Intent().putExtra("currTabIndex", 4)).get();
        // Waits for the balance with two decimals, then checks the name and phone fields, which
        // mask the same number in two different ways.
        assertTrue(AppRun.until(() -> "128.50".equals(((TextView) v(main, R.id.num1)).getText().toString())));
        assertEquals("138****0001", ((TextView) v(main, R.id.user_name)).getText().toString());
        assertEquals("1380****0001", ((TextView) v(main, R.id.user_phone)).getText().toString());
        assertEquals("20", ((TextView) v(main, R.id.num2)).getText().toString());
        tap(main, R.id.num1Lay);
        Intent wallet = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet gets the balance as a money extra rather than loading it again.
        assertEquals("128.50", wallet.getStringExtra("money"));
    }

    @Test
    public void profileEditsNicknameAndContact() throws Exception {
        UserInfoActivity info = AppRun.launch(UserInfoActivity.class, new Intent());
        // The profile screen masks the phone with five stars, unlike the Me tab.
        assertTrue(AppRun.until(() -> "138*****001".equals(((TextView) v(info, R.id.phone)).getText().toString())));
        tap(info, R.id.nick_name_lay);
        Activity nick = AppRun.follow();
        assertEquals("138****0001", ((EditText) v(nick, R.id.nick)).getText().toString());
        // One space counts as empty and is refused on the device, so the toast is read without
        // waiting.
        type(nick, R.id.nick, " ");
        tap(nick, R.id.btn);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.nick, "小明");
        tap(nick, R.id.btn);
        // Finishing marks that the save returned; the nickname is then read from the server's
        // user.
        assertTrue(AppRun.until(nick::isFinishing));
        assertEquals("小明", field("nickname"));

        // The stored name and the emergency extra are both emptied, so the contact screen starts
        // blank.
        MMKVUtil.INSTANCE.encode("SP_KEY_URGENT_NAME", "");
        Activity contact = AppRun.launch(PerPhoneActivity.class, new Intent().putExtra("emergency", ""));
        type(contact, R.id.et_name, "王芳");
        tap(contact, R.id.btn);
        // A name alone is refused until a phone number is typed.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(contact, R.id.phone, "13900000002");
        tap(contact, R.id.btn);
        assertTrue(AppRun.until(contact::isFinishing));
        assertEquals("王芳", field("emergency_name"));
        assertEquals("13900000002", field("emergency"));
    }

    @Test
    public void changePhoneWithSmsCode() throws Exception {
        Activity a = AppRun.launch(RepairPhoneActivity.class, new Intent());
        type(a, R.id.phone, "13900000003");
        tap(a, R.id.btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.get_code);
        // get_code makes the server issue a changemobile code for the typed number; smsCode stays
        // null until that request has arrived.
        assertTrue(AppRun.until(() -> s.smsCode("13900000003", "changemobile") != null));
        type(a, R.id.code, "x");
        tap(a, R.id.btn);
        // A wrong code is refused by the server, so its toast is waited for.
        assertTrue(toast("验证码不正确"));
        type(a, R.id.code, s.smsCode("13900000003", "changemobile"));
        tap(a, R.id.btn);
        assertTrue(toast("手机号修改成功"));
        assertEquals("13900000003", field("mobile"));
    }

    @Test
    public void bindBankCardAndAlipay() throws Exception {
        // Both extras are empty, so nothing is bound when the screen opens.
        Activity bank = AppRun.launch(BankActivity.class, new Intent().putExtra("bank_card", "").putExtra("real_name", ""));
        type(bank, R.id.name, "张三");
        type(bank, R.id.code, "6222021234567890");
        tap(bank, R.id.btn);
        assertTrue(AppRun.until(bank::isFinishing));
        assertEquals("6222021234567890", field("bank_card"));
        assertEquals("张三", field("real_name"));
        // Every log message written during the test is checked; none may hold the card number or
        // the holder's name.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) assertFalse(l.msg, l.msg.contains("6222021234567890") || l.msg.contains("张三"));

        Activity ali = AppRun.launch(AliAccountActivity.class, new Intent().putExtra("alipay", ""));
        tap(ali, R.id.btn);
        // With the field empty, the Alipay screen gives the same toast text as the nickname
        // screen.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(ali, R.id.name, "13800000001");
        tap(ali, R.id.btn);
        assertTrue(AppRun.until(ali::isFinishing));
        assertEquals("13800000001", field("alipay"));
    }

    @Test
    public void walletWithdrawToAlipayAndSeeTheRecord() throws Exception {
        // Alipay is bound both on the server and in the app's storage, so the withdraw screen can
        // offer it.
        me.addProperty("alipay", "pay@example.com");
        MMKVUtil.INSTANCE.encode("SP_KEY_ALIPAY", "pay@example.com");
        Activity wallet = AppRun.launch(MyWalletActivity.class, new Intent().putExtra("money", "128.50"));
        assertTrue(AppRun.until(() -> ((TextView) v(wallet, R.id.shouru)).getText().toString().contains("128.50")));
        assertEquals("128.50", ((TextView) v(wallet, R.id.jifen)).getText().toString());
        wallet.findViewById(R.id.right).performClick();
        Activity out = AppRun.follow();
        assertEquals(WithoutActivity.class, out.getClass());
        tap(out, R.id.bank_card);
        // Tapping the account field opens a picker dialog; choosing ali_pay fills the field with
        // the stored Alipay account.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ali_pay).performClick();
        assertEquals("pay@example.com", ((TextView) v(out, R.id.bank_card)).getText().toString());
        type(out, R.id.money, "200");
        tap(out, R.id.btn);
        // 200 is over the 128.50 balance and is refused on the device, with no request sent.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        type(out, R.id.money, "28.50");
        tap(out, R.id.btn);
        assertTrue(AppRun.until(out::isFinishing));
        assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());
        // 28.50 passes and the server takes it from the balance: 128.50 - 28.50 = 100.00.
        assertEquals("100.00", field("money"));

        JsonArray rows = s.db.getAsJsonArray("withdraws");
        JsonObject mine = rows.get(rows.size() - 1).getAsJsonObject();
        // Appends ten copies of the withdrawal just made, with ids 100 to 109; the list then
        // expects a first page of 10 and 11 after loading more.
        for (int k = 0; k < 10; k++) { JsonObject c = mine.deepCopy(); c.addProperty("id", 100 + k); rows.add(c); }
        Activity list = AppRun.launch(WithoutListActivity.class, new Intent());
        RecyclerView rv = v(list, R.id.rv_my_without);
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 10));
        SmartRefreshLayout srl = v(list, R.id.srl_my_without);
        AppRun.pull(srl, true);
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 11));
        // The next WithdrawUserlist reply fails while keeping HTTP 200; the refresh must toast the
        // server's error text and still stop refreshing.
        s.failNext("user/WithdrawUserlist", 200);
        AppRun.pull(srl, false);
        assertTrue(AppRun.until(() -> "server error".equals(AppRun.toast())));
        AppRun.pass(1000);
        assertFalse(srl.isRefreshing());
        // The detail for id 1 must show the Alipay method, its account and the 28.50 just
        // withdrawn.
        Activity detail = AppRun.launch(WithoutInfoActivity.class, new Intent().putExtra("id", 1));
        assertTrue(AppRun.until(() -> "提现到支付宝".equals(((TextView) v(detail, R.id.tv_type)).getText().toString())));
        assertEquals("pay@example.com", ((TextView) v(detail, R.id.tv_account)).getText().toString());
        assertEquals("28.50", ((TextView) v(detail, R.id.tv_money)).getText().toString());
    }

    @Test
    public void withdrawalIsRefusedWithoutAnAccountOrOverTheBalance() throws Exception {
        // A bank card is stored on the device but no balance, so any amount is refused as over the
        // balance before a request.
        MMKVUtil.INSTANCE.encode("SP_KEY_BANK_CARD", "6222");
        Activity none = AppRun.launch(WithoutActivity.class, new Intent());   // no balance stored yet
        tap(none, R.id.bank_card);
        ShadowDialog.getLatestDialog().findViewById(R.id.bank_pay).performClick();
        type(none, R.id.money, "10");
        tap(none, R.id.btn);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // server side of the rule: the balance is checked again, and the method needs a bound account
        MMKVUtil.INSTANCE.encode("SP_KEY_MONEY", "999");
        Activity out = AppRun.launch(WithoutActivity.class, new Intent());
        tap(out, R.id.bank_card);
        ShadowDialog.getLatestDialog().findViewById(R.id.bank_pay).performClick();
        type(out, R.id.money, "10");
        tap(out, R.id.btn);
        assertTrue(toast("请先绑定银行卡"));
        // With a card bound on the server, 500 passes the device's check against 999 but not the
        // server's against 128.50, so the balance stays unchanged.
        me.addProperty("bank_card", "6222021234567890");
        type(out, R.id.money, "500");
        tap(out, R.id.btn);
        assertTrue(toast("余额不足"));
        assertEquals("128.50", field("money"));
    }

    @Test
    public void inviteCodeIsCopiedAndShared() throws Exception {
        Activity a = AppRun.launch(InvCodeActivity.class, new Intent().putExtra("qrUrl", "").putExtra("avatar", "").putExtra("code", "IV000001"));
        assertTrue(AppRun.until(() -> "IV000001".equals(((TextView) v(a, R.id.invCode)).getText().toString())));
        tap(a, R.id.invCopy);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the code on the clipboard as the first item of the primary clip.
        assertEquals("IV000001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        tap(a, R.id.btn);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // The share dialog lists two choices; clicking item 0 must not throw.
        assertEquals(2, board.getListView().getCount());
        Shadows.shadowOf(board).clickOnItem(0);

        // The clipboard is cleared so the next copy check proves this second screen loaded the
        // code itself.
        cm.clearPrimaryClip();
        Activity plain = AppRun.launch(InvCodeActivity.class, new Intent());   // as its companion starter opens it
        assertTrue(AppRun.until(() -> "IV000001".equals(((TextView) v(plain, R.id.invCode)).getText().toString())));
        tap(plain, R.id.invCopy);
        assertEquals("IV000001", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void favouriteDoctorsAreListedAndDeleted() throws Exception {
        // Creates the table if the seeds lack it, then adds favourites of doctors 1 and 2 for user
        // 1.
        if (!s.db.has("doctor_collects")) s.db.add("doctor_collects", new JsonArray());
        JsonArray c = s.db.getAsJsonArray("doctor_collects");
        for (int d = 1; d <= 2; d++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", d);
            o.addProperty("user_id", 1);
            o.addProperty("doctor_id", d);
            c.add(o);
        }
        Activity a = AppRun.launch(MyFocusActivity.class, new Intent().putExtra("position", 2));
        Fragment f = null;
        // Keeps the last Focus3Fragment found; with none attached f stays null and getView throws.
        for (Fragment x : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (x instanceof Focus3Fragment) f = x;
        View root = f.getView();
        RecyclerView rv = root.findViewById(R.id.recycler);
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 2));
        // right turns edit mode on; the bottom bar must show, its select-all then picks both rows,
        // and del must empty the server's table.
        a.findViewById(R.id.right).performClick();
        AppRun.idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btm_lay).getVisibility());
        root.findViewById(R.id.hide_radius_none).performClick();
        root.findViewById(R.id.del).performClick();
        assertTrue(AppRun.until(() -> c.size() == 0));
        assertTrue(AppRun.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void favouritesStayInEditModeAfterADelete() throws Exception {
        // Two favourites each of goods and doctors for user 1, each table keyed by its own id
        // field.
        for (String[] t : new String[][]{{"goods_collects", "goods_id"}, {"doctor_collects", "doctor_id"}}) {
            if (!s.db.has(t[0])) s.db.add(t[0], new JsonArray());
            for (int i = 1; i <= 2; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i);
                o.addProperty("user_id", 1);
                o.addProperty(t[1], i);
                s.db.getAsJsonArray(t[0]).add(o);
            }
        }
        Activity a = AppRun.launch(MyFocusActivity.class, new Intent().putExtra("position", 0));
        java.util.List<View> lists = new java.util.ArrayList<>();
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof Focus1Fragment || f instanceof Focus3Fragment) lists.add(f.getView());
        // Exactly one goods list and one doctor list must have views; the loop below pairs list i
        // with page 2*i, so pages 0 and 2.
        assertEquals(2, lists.size());
        for (int i = 0; i < 2; i++) {
            ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2 * i);
            RecyclerView rv = lists.get(i).findViewById(R.id.recycler);
            assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 2));
        }
        a.findViewById(R.id.right).performClick();
        AppRun.idle();
        for (View root : lists) {
            RecyclerView rv = root.findViewById(R.id.recycler);
            // In each list, tapping row 0 selects it and del removes only that row.
            HomeJobsTest.tapRow(root, R.id.recycler, 0);
            root.findViewById(R.id.del).performClick();
            assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 1));
            HomeJobsTest.tall(rv);
            // Edit mode must survive the reload: the bottom bar and the remaining row's checkbox
            // both still show.
            assertEquals(View.VISIBLE, root.findViewById(R.id.btm_lay).getVisibility());
            assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).getVisibility());
        }
    }

    @Test
    public void invoiceIsRequestedForChosenRecords() throws Exception {
        // Fixes the two records' amounts so the total is known: 12.34 + 56.78 = 69.12.
        s.db.getAsJsonArray("invoicing_logs").get(0).getAsJsonObject().addProperty("money", "12.34");
        s.db.getAsJsonArray("invoicing_logs").get(1).getAsJsonObject().addProperty("money", "56.78");
        Activity list = AppRun.launch(MyInvoiceActivity.class, new Intent());
        RecyclerView rv = v(list, R.id.recycler);
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 2));
        // Edit mode on and nothing chosen yet, so next is refused.
        list.findViewById(R.id.right).performClick();
        tap(list, R.id.next);
        assertEquals("请选择开票信息", ShadowToast.getTextOfLatestToast());
        tap(list, R.id.hide_radius_none);
        // Select-all's label then reports the count and the summed amount with two decimals.
        assertEquals("全选\n已选2条数据 共69.12元", ((TextView) v(list, R.id.hide_radius_none)).getText().toString());
        tap(list, R.id.next);
        Activity info = AppRun.follow();
        assertEquals("69.12元", ((TextView) v(info, R.id.inv_price)).getText().toString());
        tap(info, R.id.btn);
        // The invoice content is required before a request is sent.
        assertEquals("请输入发票内容", ShadowToast.getTextOfLatestToast());
        type(info, R.id.inv_content, "医疗服务");
        type(info, R.id.name, "个人");
        type(info, R.id.inv_num, "91110000X");
        tap(info, R.id.btn);
        assertTrue(AppRun.until(info::isFinishing));
        JsonObject inv = s.db.getAsJsonArray("invoices").get(0).getAsJsonObject();
        assertEquals("个人", inv.get("look_up").getAsString());
        assertEquals("69.12", inv.get("money").getAsString());
        // The second record must now be marked invoiced as well.
        assertTrue(s.db.getAsJsonArray("invoicing_logs").get(1).getAsJsonObject().get("invoiced").getAsInt() == 1);
        SmartRefreshLayout srl = v(list, R.id.refreshLayout);
        AppRun.pull(srl, false);   // nothing is left to invoice
        assertTrue(AppRun.until(() -> AppRun.texts(list).contains("暂无数据")));
        tap(list, R.id.next);
        assertEquals("请选择开票信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyToJoinAsDoctorAtAChosenHospital() throws Exception {
        Activity a = AppRun.launch(ApplyInActivity.class, new Intent());
        // With nothing set the type is refused first; apply_type opens a choice inside rl, and the
        // first other TextView reading the label is clicked.
        tap(a, R.id.commit);
        assertEquals("请选择入驻类型", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.apply_type);
        find(v(a, R.id.rl), x -> x instanceof TextView && x.getId() != R.id.apply_type && "医生".contentEquals(((TextView) x).getText())).performClick();
        assertEquals("医生", ((TextView) v(a, R.id.apply_type)).getText().toString());

        tap(a, R.id.applyHos);
        // applyHos starts the hospital chooser for a result; the intent is kept so the reply can
        // be handed back.
        Intent pick = started(a);
        HospitalChooseActivity choose;
        // While s is held, touching the index bar and typing the search term both happen before
        // any hospital data exists, and must not fail.
        synchronized (s) {   // the hospital list is still on its way
            choose = AppRun.launch(HospitalChooseActivity.class, pick);
            View bar = v(choose, R.id.sidrbar);
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            AppRun.idle();
            type(choose, R.id.search_title, "RA");
        }
        ListView all = v(choose, R.id.lv_contact);
        // Once the lock is released all three hospitals load and the earlier search term is
        // applied, leaving one match.
        assertTrue(AppRun.until(() -> all.getAdapter() != null && all.getAdapter().getCount() == 3));
        ListView found = v(choose, R.id.lv_search);
        assertTrue(AppRun.until(() -> found.getAdapter().getCount() == 1));
        Shadows.shadowOf(found).performItemClick(0);
        assertTrue(choose.isFinishing());
        // The chooser's result code and intent are passed to the first screen by hand, paired with
        // the saved request intent.
        Shadows.shadowOf(a).receiveResult(pick, Shadows.shadowOf(choose).getResultCode(), Shadows.shadowOf(choose).getResultIntent());
        assertEquals("仁爱妇儿医院", ((TextView) v(a, R.id.applyHos)).getText().toString());
        tap(a, R.id.commit);
        // With type and hospital set, a missing image is refused next.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // A small temporary .jpg file for the picker to return.
        File doc = File.createTempFile("doc", ".jpg");
        Files.write(doc.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7});
        // Granting these permissions lets the image picker open with no prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        find(v(a, R.id.img_flexbox), x -> x.getId() == R.id.choose_img).performClick();
        AppRun.idle();
        // Returns the file as if the user picked it; commit then sends the image with the
        // application.
        Shadows.shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        tap(a, R.id.commit);
        // The latest toast is passed as the failure message in case the screen does not finish.
        assertTrue(ShadowToast.getTextOfLatestToast(), AppRun.until(a::isFinishing));
        JsonObject ap = s.db.getAsJsonArray("applies").get(0).getAsJsonObject();
        // The stored application must carry user_type 1 and hospital_id 3 from the choices made,
        // and an image address beginning with http.
        assertEquals(1, ap.get("user_type").getAsInt());
        assertEquals(3, ap.get("hospital_id").getAsInt());
        assertTrue(ap.getAsJsonArray("material_images").get(0).getAsString().startsWith("http"));
    }

    /** The first view under v that the test accepts (depth first). */
    private static View find(View v, java.util.function.Predicate<View> test) {
        // Tests v itself before its children and returns null when nothing matches, so a caller
        // that clicks the result needs a match.
        if (test.test(v)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = find(((android.view.ViewGroup) v).getChildAt(i), test);
                if (r != null) return r;
            }
        return null;
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Activity a = AppRun.launch(FeedbackActivity.class, new Intent());
        tap(a, R.id.commit);
        assertEquals("请输入您的反馈意见", ShadowToast.getTextOfLatestToast());
        type(a, R.id.content, "挂号页面加载慢");
        tap(a, R.id.commit);
        // The latest toast is passed as the failure message in case the screen does not finish.
        assertTrue(ShadowToast.getTextOfLatestToast(), AppRun.until(a::isFinishing));
        assertEquals("挂号页面加载慢", s.db.getAsJsonArray("opinions").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void customerServiceDialsAndOpensTheOnlinePage() throws Exception {
        Activity a = AppRun.launch(ServiceActivity.class, new Intent());
        // Waits until the screen has loaded the service number into Constants, which the phone
        // dialog then shows.
        assertTrue(AppRun.until(() -> "400-800-1234".equals(Constants.Companion.getPHONE_NUM())));
        tap(a, R.id.phone_panel);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                x -> x instanceof TextView && ((TextView) x).getText().toString().equals("客服电话： 400-800-1234")));
        tap(a, R.id.online_panel);
        Intent web = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(H5UrlActivity.class.getName(), web.getComponent().getClassName());
        // The online panel opens H5UrlActivity at the server's online address.
        assertEquals(s.db.getAsJsonObject("customer_service").get("online").getAsString(), web.getStringExtra("url"));
    }

    @Test
    public void settingsOpenPagesAndLogOut() throws Exception {
        Activity a = AppRun.launch(SettingActivity.class, new Intent());
        tap(a, R.id.zx_lay);
        // zx_lay opens DeleteAccountActivity, and url_2_lay a page whose url extra is checked.
        assertEquals(DeleteAccountActivity.class, AppRun.follow().getClass());
        tap(a, R.id.url_2_lay);
        assertEquals("http://docs.example/xieyi/yinsixieyi.html", Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        tap(a, R.id.btn);
        // Confirming logout must clear the stored token, drop the token from the server's user,
        // and start LoginActivity from the application.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(AppRun.until(() -> MMKVUtil.INSTANCE.decodeString("SP_KEY_TOKEN") == null));
        assertFalse(me.has("token"));
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }
}
