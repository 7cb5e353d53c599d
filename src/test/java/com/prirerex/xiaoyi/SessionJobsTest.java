/*
 * Drives the app's sign-in and account screens under Robolectric and checks the results in two
 * places: the rows of the BackendServer `users` table and the values the app writes to MMKV.
 * Before each test, setUp takes the server from AppRun.backend(); after each test, tearDown calls
 * AppRun.finish(). Each test launches a screen, types into its fields, taps views, and then waits
 * with started or toast for the navigation or message it expects. Where a step needs an SMS code,
 * the test reads it back from the server with smsCode(phone, purpose) once the server holds one.
 */
package com.prirerex.xiaoyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirerex.xiaoyi.ui.activity.H5UrlActivity;
import com.prirerex.xiaoyi.ui.activity.MainActivity;
import com.prirerex.xiaoyi.ui.activity.SplashActivity;
import com.prirerex.xiaoyi.ui.activity.login.BindingPhoneActivity;
import com.prirerex.xiaoyi.ui.activity.login.FindPWActivity;
import com.prirerex.xiaoyi.ui.activity.login.LoginActivity;
import com.prirerex.xiaoyi.ui.activity.login.LoginPWActivity;
import com.prirerex.xiaoyi.ui.activity.login.RegisterActivity;
import com.prirerex.xiaoyi.ui.activity.mine.CertificationActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyEMRActivity;
import com.prirerex.xiaoyi.ui.activity.mine.RealNameActivity;
import com.prirerex.xiaoyi.ui.activity.mine.RepairPWActivity;
import com.prirerex.xiaoyi.utils.MMKVUtil;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** J1-J9: launch and route, logins (password, SMS, Alipay, WeChat), register, real name, password reset, phone binding, push id. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    private BackendServer s;

    @After
    public void tearDown() { AppRun.finish(); }

    @Before
    public void setUp() throws Exception {
        // Every test in this class reads and changes this one server object, so it is assigned
        // before any test body runs.
        s = AppRun.backend();
    }

    /**
     * Scans `users` in order and returns the first row whose key holds exactly this value. Rows
     * without the key are skipped, and it returns null when nothing matches. The row it returns is
     * the server's own object, so later changes made by the server show up through it.
     */
    static JsonObject user(BackendServer s, String key, String value) {
        for (JsonElement e : s.db.getAsJsonArray("users"))
            if (e.getAsJsonObject().has(key) && value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        return null;
    }

    /**
     * Returns null, not an empty string, for an absent key. The asserts rely on this:
     * assertNull(str(u, "id_card")) holds only while the server has not set the field.
     */
    static String str(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : null; }

    /** The seeded user logged in: a token on the server, stored in MMKV as the login screens store it. */
    static JsonObject login(BackendServer s) {
        // Goes through user(), so if the seeded mobile is missing this throws a
        // NullPointerException on the next line instead of returning null.
        JsonObject u = user(s, "mobile", "13800000001");
        // The token goes on the server row and into MMKV as the same string, so requests that send
        // the stored token match this user.
        u.addProperty("token", "token-session-test");
        MMKVUtil.INSTANCE.encode("SP_KEY_TOKEN", "token-session-test");
        MMKVUtil.INSTANCE.encode("SP_KEY_USER_ID", u.get("id").getAsInt());
        MMKVUtil.INSTANCE.encode("SP_KEY_ID", u.get("id").getAsInt());
        // The stored phone is what RepairPWActivity shows pre-filled in
        // j5ChangePasswordChecksCode.
        MMKVUtil.INSTANCE.encode("SP_KEY_PHONE", "13800000001");
        return u;
    }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    static void tap(Activity a, int id) { a.findViewById(id).performClick(); }

    /** Waits until the app asks for an activity of this class, and returns its intent. */
    static Intent started(Class<?> c) throws InterruptedException {
        // peekNextStartedActivity only looks at the queued intent; it does not remove it, so the
        // wait can be repeated without consuming anything. Only the head of the queue is checked,
        // so a test must consume earlier intents first. For example, j1 takes the LoginActivity
        // intent before launching the splash a second time.
        AppRun.until(() -> {
            Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && i.getComponent() != null && c.getName().equals(i.getComponent().getClassName());
        });
        // Once the wait ends, the intent is consumed here. If the wait gave up, the assert reports
        // the class that was actually queued, or null.
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(c.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    /** The latest toast's text: the app's own toasts, or the text view of utilcode's ToastUtils toasts. */
    static String toastText() {
        return AppRun.toast();
    }

    static void toast(String text) throws InterruptedException {
        // Waits first and then asserts, so a failure message shows the text of the last toast
        // rather than only a timeout.
        AppRun.until(() -> text.equals(toastText()));
        assertEquals(text, toastText());
    }

    /** Lets a background call (an SDK stand-in on its thread) come back to the main thread. */
    static void settle() throws InterruptedException {
        // Thirty rounds of idling the main looper with a 20 ms sleep, about 600 ms in total. This
        // gives a result coming from another thread time to be posted and handled before the test
        // checks that nothing happened.
        for (int i = 0; i < 30; i++) { AppRun.idle(); Thread.sleep(20); }
    }

    static Map<String, String> alipayAuthorised(String uid) {
        Map<String, String> m = new HashMap<>();
        // The same "9000" status is also used for payment in ShopJobsTest.paid(). The tests that
        // set it expect the flow to go on, while the tests that set nothing expect it to stop.
        m.put("resultStatus", "9000");
        // The uid is placed in the user_id field of the result string. The j6 and j8 tests then
        // look up the server row by alipay_uid equal to this same value.
        m.put("result", "success=\"true\"&result_code=200&user_id=" + uid);
        return m;
    }

    @Test
    public void j1SplashRoutesByStoredSession() throws Exception {
        AppRun.launch(SplashActivity.class, null);
        // Lets 2500 ms pass so the splash's delayed routing runs. With no token stored, that
        // routing opens LoginActivity.
        AppRun.pass(2500);
        started(LoginActivity.class);

        // After login(s) writes a token, the same splash routes to MainActivity instead.
        login(s);
        AppRun.launch(SplashActivity.class, null);
        AppRun.pass(2500);
        started(MainActivity.class);
    }

    @Test
    public void j2PasswordLoginStoresUserAndSendsPushId() throws Exception {
        Activity login = AppRun.launch(LoginActivity.class, null);
        tap(login, R.id.pw_login);
        // follow() gives the screen started by the tap, here the password login screen.
        Activity pw = AppRun.follow();
        type(pw, R.id.phone, "13800000001");
        type(pw, R.id.pw, "123456");
        tap(pw, R.id.login);
        started(MainActivity.class);
        JsonObject u = user(s, "mobile", "13800000001");
        assertEquals(str(u, "token"), MMKVUtil.INSTANCE.decodeString("SP_KEY_TOKEN"));
        assertEquals(u.get("id").getAsInt(), MMKVUtil.INSTANCE.decodeInt("SP_KEY_USER_ID").intValue());
        // The registration id stored in MMKV must reach the server row during login; if it does
        // not, str returns null and the assert fails.
        assertEquals(MMKVUtil.INSTANCE.decodeString("SP_KEY_REGISTRATION"), str(u, "registration_id"));
    }

    @Test
    public void j2PasswordLoginChecksAndAgreementLinks() throws Exception {
        Activity pw = AppRun.launch(LoginPWActivity.class, null);
        tap(pw, R.id.login);
        // Asserted without waiting, so the empty-phone check must run on the main thread before
        // any request is sent.
        assertEquals("请输入手机号", toastText());
        type(pw, R.id.phone, "13800000001");
        type(pw, R.id.pw, "wrong");
        tap(pw, R.id.login);
        // The wrong password is refused by the server, so the test waits for the toast. No token
        // may be stored after it.
        toast("账号或密码错误");
        assertNull(MMKVUtil.INSTANCE.decodeString("SP_KEY_TOKEN"));

        // url_2 opens the privacy agreement page; its title and URL travel as intent extras.
        tap(pw, R.id.url_2);
        Intent h5 = started(H5UrlActivity.class);
        assertEquals("隐私协议", h5.getStringExtra("title"));
        assertEquals("http://agreement.example/xieyi/yinsixieyi.html", h5.getStringExtra("url"));
    }

    @Test
    public void j3RegisterWithSmsCodeThenCertification() throws Exception {
        Activity login = AppRun.launch(LoginActivity.class, null);
        tap(login, R.id.register);
        Activity reg = AppRun.follow();
        type(reg, R.id.phone, "13900000009");
        tap(reg, R.id.get_code);
        // The code is only readable after the server has handled the request sent by get_code
        // under the purpose "register".
        AppRun.until(() -> s.smsCode("13900000009", "register") != null);
        type(reg, R.id.code, s.smsCode("13900000009", "register"));
        type(reg, R.id.pw_et, "abc123");
        type(reg, R.id.pw2_et, "abc123");
        // The invite code ends up in the `be_invited` field of the new row. The password is stored
        // as typed, and the token in MMKV must be the new row's token.
        type(reg, R.id.invite_code, "IV000001");
        tap(reg, R.id.btn);
        started(CertificationActivity.class);
        JsonObject u = user(s, "mobile", "13900000009");
        assertEquals("abc123", str(u, "password"));
        assertEquals("IV000001", str(u, "be_invited"));
        assertEquals(str(u, "token"), MMKVUtil.INSTANCE.decodeString("SP_KEY_TOKEN"));
    }

    @Test
    public void j3RegisterBeforeThePushIdIsKnown() throws Exception {
        // Clears the stored push id so that registration runs without one. It must still reach
        // CertificationActivity and finish the register screen.
        MMKVUtil.INSTANCE.encode("SP_KEY_REGISTRATION", null);
        Activity reg = AppRun.launch(RegisterActivity.class, null);
        type(reg, R.id.phone, "13900000006");
        tap(reg, R.id.get_code);
        AppRun.until(() -> s.smsCode("13900000006", "register") != null);
        type(reg, R.id.code, s.smsCode("13900000006", "register"));
        type(reg, R.id.pw_et, "abc123");
        type(reg, R.id.pw2_et, "abc123");
        tap(reg, R.id.btn);
        started(CertificationActivity.class);
        assertTrue(reg.isFinishing());
    }

    @Test
    public void j3RegisterRefusesWrongCodeAndUnequalPasswords() throws Exception {
        Activity reg = AppRun.launch(RegisterActivity.class, null);
        // A three-digit phone is refused before any SMS is requested; the assert is immediate,
        // with no wait.
        type(reg, R.id.phone, "123");
        tap(reg, R.id.get_code);
        assertEquals("请输入正确的手机号", toastText());
        type(reg, R.id.phone, "13900000009");
        type(reg, R.id.code, "0000x");
        type(reg, R.id.pw_et, "abc123");
        // The passwords differ by one character. That is checked before the code, so the first
        // toast is about the mismatch, and only after pw2 is fixed does the wrong code "0000x" get
        // refused.
        type(reg, R.id.pw2_et, "abc124");
        tap(reg, R.id.btn);
        toast("两次输入的密码不一致");
        type(reg, R.id.pw2_et, "abc123");
        tap(reg, R.id.btn);
        toast("验证码不正确");
        // Neither refused attempt may create a row for this mobile.
        assertNull(user(s, "mobile", "13900000009"));
    }

    @Test
    public void j4CertificationSetsRealName() throws Exception {
        JsonObject u = login(s);
        Activity a = AppRun.launch(CertificationActivity.class, null);
        type(a, R.id.name, "张三");
        type(a, R.id.code, "11010519491231002X");
        tap(a, R.id.btn);
        // Certification opens MyEMRActivity with type 3 and then finishes itself. The server row
        // it updates is the same object that login(s) returned.
        assertEquals(3, started(MyEMRActivity.class).getIntExtra("type", 0));
        AppRun.until(a::isFinishing);
        assertEquals("张三", str(u, "real_name"));
        assertEquals("11010519491231002X", str(u, "id_card"));
    }

    @Test
    public void j4RealNameChecksIdCard() throws Exception {
        JsonObject u = login(s);
        Activity a = AppRun.launch(RealNameActivity.class, null);
        type(a, R.id.name, "张三");
        // Sixteen digits are refused with a toast before any request. The 18-digit number typed
        // next is accepted and written as `id_card`.
        type(a, R.id.code, "1101051949123100");
        tap(a, R.id.btn);
        toast("请输入正确的身份证号码");
        assertNull(str(u, "id_card"));
        type(a, R.id.code, "110105194912310021");
        tap(a, R.id.btn);
        AppRun.until(a::isFinishing);
        assertEquals("110105194912310021", str(u, "id_card"));
    }

    @Test
    public void j5ForgottenPasswordResetBySms() throws Exception {
        Activity pw = AppRun.launch(LoginPWActivity.class, null);
        tap(pw, R.id.forgetPW);
        Activity a = AppRun.follow();
        assertTrue(a instanceof FindPWActivity);
        type(a, R.id.phone, "13800000001");
        tap(a, R.id.get_code);
        // Password reset asks for its code under the purpose "resetpwd", a different key from
        // "register" and "mobilelogin".
        AppRun.until(() -> s.smsCode("13800000001", "resetpwd") != null);
        type(a, R.id.code, s.smsCode("13800000001", "resetpwd"));
        type(a, R.id.pw_et, "newpass1");
        type(a, R.id.pw2_et, "newpass1");
        tap(a, R.id.btn);
        AppRun.until(a::isFinishing);
        assertEquals("newpass1", str(user(s, "mobile", "13800000001"), "password"));
    }

    @Test
    public void j5ChangePasswordChecksCode() throws Exception {
        login(s);
        Activity a = AppRun.launch(RepairPWActivity.class, null);
        // Shows the phone that login(s) stored under SP_KEY_PHONE.
        assertEquals("13800000001", ((EditText) a.findViewById(R.id.phone)).getText().toString());
        type(a, R.id.pw1, "newpass2");
        type(a, R.id.pw2, "newpass2");
        tap(a, R.id.btn);
        // An empty code is refused at once. A wrong code is refused by the server, so the password
        // stays the seeded "123456".
        assertEquals("请输入验证码", toastText());
        type(a, R.id.code, "0000x");
        tap(a, R.id.btn);
        toast("验证码不正确");
        assertEquals("123456", str(user(s, "mobile", "13800000001"), "password"));
    }

    @Test
    public void j6AlipayLoginOfNewAccountGoesToBinding() throws Exception {
        Activity pw = AppRun.launch(LoginPWActivity.class, null);
        // Set before the tap, so the authorisation started by ali_login gets this result back.
        AuthTask.setNextResult(alipayAuthorised("2088000000000077"));
        tap(pw, R.id.ali_login);
        started(BindingPhoneActivity.class);
        JsonObject u = user(s, "alipay_uid", "2088000000000077");
        assertEquals(str(u, "token"), MMKVUtil.INSTANCE.decodeString("SP_KEY_TOKEN"));
        // An uid the server does not know yet gets a new row with an empty mobile, a token in
        // MMKV, and the binding screen.
        assertEquals("", str(u, "mobile"));
    }

    @Test
    public void j6AlipayNotSignedInStopsAndBoundAccountGoesToMain() throws Exception {
        Activity pw = AppRun.launch(LoginPWActivity.class, null);
        // No result has been set for this tap. After settle(), no activity may have been started
        // and the login screen must still be open.
        tap(pw, R.id.ali_login);
        settle();
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(pw.isFinishing());

        JsonObject u = user(s, "mobile", "13800000001");
        // The uid is tied to the seeded row first, so the same flow now signs that user straight
        // into MainActivity.
        u.addProperty("alipay_uid", "2088000000000001");
        AuthTask.setNextResult(alipayAuthorised("2088000000000001"));
        tap(pw, R.id.ali_login);
        started(MainActivity.class);
        assertEquals(str(u, "token"), MMKVUtil.INSTANCE.decodeString("SP_KEY_TOKEN"));
        assertEquals(MMKVUtil.INSTANCE.decodeString("SP_KEY_REGISTRATION"), str(u, "registration_id"));
    }

    @Test
    public void j7WeChatLoginBindsNewUidAndSignsInAgain() throws Exception {
        Activity pw = AppRun.launch(LoginPWActivity.class, null);
        tap(pw, R.id.we_chat_login);
        settle();
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(pw.isFinishing());
        assertNull(MMKVUtil.INSTANCE.decodeString("SP_KEY_TOKEN"));

        JsonObject other = user(s, "mobile", "13800000001");
        // The seeded row gets this value as its `alipay_uid`. The WeChat login must still create a
        // separate row keyed by `wechat_uid`, which assertNotSame checks.
        other.addProperty("alipay_uid", "oWx000000007");
        UMShareAPI.setNextResult(Collections.singletonMap("uid", "oWx000000007"));
        tap(pw, R.id.we_chat_login);
        // The intent that started() consumes is launched as a real activity, so the binding screen
        // can be typed into.
        Activity a = AppRun.launch(BindingPhoneActivity.class, started(BindingPhoneActivity.class));
        JsonObject u = user(s, "wechat_uid", "oWx000000007");
        assertNotSame(other, u);
        type(a, R.id.phone, "13900000007");
        bind(a, "13900000007");
        assertEquals("13900000007", str(u, "mobile"));
        assertEquals(str(u, "token"), MMKVUtil.INSTANCE.decodeString("SP_KEY_TOKEN"));

        // The token is cleared before signing in again. The second sign-in with the same uid then
        // goes straight to MainActivity, because the row now has a mobile.
        MMKVUtil.INSTANCE.encode("SP_KEY_TOKEN", "");
        pw = AppRun.launch(LoginPWActivity.class, null);
        UMShareAPI.setNextResult(Collections.singletonMap("uid", "oWx000000007"));
        tap(pw, R.id.we_chat_login);
        started(MainActivity.class);
        assertEquals(str(u, "token"), MMKVUtil.INSTANCE.decodeString("SP_KEY_TOKEN"));
    }

    @Test
    public void j8BindPhoneAfterThirdPartyLogin() throws Exception {
        Activity pw = AppRun.launch(LoginPWActivity.class, null);
        AuthTask.setNextResult(alipayAuthorised("2088000000000088"));
        tap(pw, R.id.ali_login);
        AppRun.until(() -> user(s, "alipay_uid", "2088000000000088") != null);
        Activity a = AppRun.launch(BindingPhoneActivity.class, started(BindingPhoneActivity.class));
        type(a, R.id.phone, "13900000008");
        // On the binding screen the code goes into R.id.pw. Tapping login with that field empty
        // gives the password toast at once.
        tap(a, R.id.login);
        assertEquals("请输入密码", toastText());
        bind(a, "13900000008");
        JsonObject u = user(s, "alipay_uid", "2088000000000088");
        assertEquals("13900000008", str(u, "mobile"));
        assertEquals(str(u, "token"), MMKVUtil.INSTANCE.decodeString("SP_KEY_TOKEN"));
        assertEquals(MMKVUtil.INSTANCE.decodeString("SP_KEY_REGISTRATION"), str(u, "registration_id"));
    }

    @Test
    public void j8BindingStaysOpenWhenThePushIdIsNotTaken() throws Exception {
        Activity pw = AppRun.launch(LoginPWActivity.class, null);
        AuthTask.setNextResult(alipayAuthorised("2088000000000089"));
        tap(pw, R.id.ali_login);
        Activity a = AppRun.launch(BindingPhoneActivity.class, started(BindingPhoneActivity.class));
        type(a, R.id.phone, "13900000005");
        tap(a, R.id.get_code);
        AppRun.until(() -> s.smsCode("13900000005", "threelogin") != null);
        type(a, R.id.pw, s.smsCode("13900000005", "threelogin"));
        // Binding makes the next user/setRegistrationId call fail, passing status 200. After the
        // server error toast, the binding screen must stay open and no activity may be started.
        s.failNext("user/setRegistrationId", 200);
        tap(a, R.id.login);
        toast("server error");
        assertFalse(a.isFinishing());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** On BindingPhoneActivity with the phone typed: asks for the SMS code, types it and binds, ending on MainActivity. */
    private void bind(Activity a, String phone) throws Exception {
        tap(a, R.id.get_code);
        // Binding asks for its code under the purpose "threelogin".
        AppRun.until(() -> s.smsCode(phone, "threelogin") != null);
        type(a, R.id.pw, s.smsCode(phone, "threelogin"));
        tap(a, R.id.login);
        started(MainActivity.class);
    }

    @Test
    public void j9MainSendsStoredPushRegistrationId() throws Exception {
        JsonObject u = login(s);
        String id = MMKVUtil.INSTANCE.decodeString("SP_KEY_REGISTRATION");
        // The test needs a non-empty push id already in MMKV. login(s) does not write one, so it
        // comes from the app's own setup.
        assertFalse(id == null || id.isEmpty());
        AppRun.launch(MainActivity.class, null);
        // MainActivity sends the stored id on start; the wait ends once the server row has the
        // field.
        AppRun.until(() -> u.has("registration_id"));
        assertEquals(id, str(u, "registration_id"));
    }

    @Test
    public void smsLoginOnLoginScreen() throws Exception {
        Activity a = AppRun.launch(LoginActivity.class, null);
        tap(a, R.id.login);
        assertEquals("请输入手机号", toastText());
        type(a, R.id.phone, "13800000001");
        tap(a, R.id.get_code);
        // SMS login on the first screen uses the purpose "mobilelogin". It must store the row's
        // token and send the push id, as the password login does.
        AppRun.until(() -> s.smsCode("13800000001", "mobilelogin") != null);
        type(a, R.id.code, s.smsCode("13800000001", "mobilelogin"));
        tap(a, R.id.login);
        started(MainActivity.class);
        JsonObject u = user(s, "mobile", "13800000001");
        assertEquals(str(u, "token"), MMKVUtil.INSTANCE.decodeString("SP_KEY_TOKEN"));
        assertEquals(MMKVUtil.INSTANCE.decodeString("SP_KEY_REGISTRATION"), str(u, "registration_id"));
    }
}
