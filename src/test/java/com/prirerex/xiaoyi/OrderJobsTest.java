/*
 * Drives the address, order, review, coupon and medical-check screens under Robolectric against an
 * in-process BackendServer, whose JSON tables the tests seed, change and then inspect. setUp
 * writes one token into the first user row and into MMKV, and stores that user's id, so the
 * screens' requests are made as that user. Each test launches an activity through AppRun, waits on
 * a condition, taps views and then checks the screen text or the rows the backend wrote. The
 * static helpers list, row, click, find and star turn pager tabs, list rows, visible labels and
 * star bars into views that can be tapped, and PayPictureJobsTest reuses list and row.
 */
package com.prirerex.xiaoyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kingja.loadsir.core.LoadLayout;
import com.prirerex.xiaoyi.bean.OrderListBean;
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback;
import com.prirerex.xiaoyi.ui.activity.mine.AddressDetailsActivity;
import com.prirerex.xiaoyi.ui.activity.mine.AddressListActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyCheckActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyCheckDetailsActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyCheckReportActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyCouponsActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyOrderActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyOrderDetailsActivity;
import com.prirerex.xiaoyi.ui.activity.mine.MyOrderEvaluateActivity;
import com.prirerex.xiaoyi.ui.activity.pharmacy.ProductDetailsActivity;
import com.prirerex.xiaoyi.ui.adapter.mine.OrderAdapter;
import com.prirerex.xiaoyi.ui.fragment.mine.CheckFragment;
import com.prirerex.xiaoyi.utils.MMKVUtil;
import com.prirerex.xiaoyi.widget.StarBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/** J36-J40: delivery addresses, my orders, reviews, coupons and medical checks. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Backend of the current test, set in setUp; its db object holds one JsonArray per table,
     * reached through rows.
     */
    BackendServer s;

    /**
     * Runs after each test, pass or fail, handing cleanup to AppRun.finish.
     */
    @After
    public void tearDown() { AppRun.finish(); }

    @Before
    public void setUp() throws Exception {
        s = AppRun.backend();
        // The first users row is the signed-in user; the coupon test later expects its id to be 1,
        // and the same id is stored under both SP_KEY_USER_ID and SP_KEY_ID.
        JsonObject u = rows("users").get(0).getAsJsonObject();
        // The row and MMKV get the same token string.
        u.addProperty("token", "orders-test-token");
        MMKVUtil.INSTANCE.encode("SP_KEY_TOKEN", "orders-test-token");
        MMKVUtil.INSTANCE.encode("SP_KEY_USER_ID", u.get("id").getAsInt());
        MMKVUtil.INSTANCE.encode("SP_KEY_ID", u.get("id").getAsInt());
    }

    // ---- J36 ----

    @Test
    public void addAddressWithRegionPicker() throws Exception {
        AddressListActivity list = AppRun.launch(AddressListActivity.class, new Intent());
        // The seeded address list shows 张三 once loaded; tapping before that would act on an empty
        // list.
        assertTrue(AppRun.until(() -> AppRun.texts(list).contains("张三")));
        // R.id.btn opens an empty address form, which AppRun.follow hands back as the next
        // activity.
        list.findViewById(R.id.btn).performClick();
        Activity form = AppRun.follow();
        assertTrue(form instanceof AddressDetailsActivity);
        ((EditText) form.findViewById(R.id.name)).setText("李四");
        ((EditText) form.findViewById(R.id.phone)).setText("13900000002");
        ((EditText) form.findViewById(R.id.address)).setText("长安街1号");
        // Confirming the region picker as it opens, without scrolling, takes its initial province,
        // city and district, which the next assertion expects to be 北京市 北京市 东城区.
        form.findViewById(R.id.city_lay).performClick();
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pop.getContentView(), "确定");
        assertEquals("北京市 北京市 东城区", ((TextView) form.findViewById(R.id.city_tv)).getText().toString());
        // R.id.right submits the form; the form finishing is the signal that the save went
        // through.
        form.findViewById(R.id.right).performClick();
        assertTrue(AppRun.until(form::isFinishing));
        // The new address is appended after the single seeded row, hence index 1; area_id 110101
        // is the district from the picker, and the new row is not the default.
        JsonObject a = rows("addresses").get(1).getAsJsonObject();
        assertEquals("李四", a.get("name").getAsString());
        assertEquals(110101, a.get("area_id").getAsInt());
        assertEquals(0, a.get("is_default").getAsInt());
    }

    @Test
    public void addressFormChecksItsFields() throws Exception {
        AddressDetailsActivity form = AppRun.launch(AddressDetailsActivity.class, new Intent());
        // An empty form stops at the first check, the contact name, whose message is the
        // address_people_edit string.
        form.findViewById(R.id.right).performClick();
        assertEquals(form.getString(R.string.address_people_edit), AppRun.toast());
        ((EditText) form.findViewById(R.id.name)).setText("李四");
        ((EditText) form.findViewById(R.id.phone)).setText("1390000");
        ((TextView) form.findViewById(R.id.city_tv)).setText("北京市 北京市 东城区");
        ((EditText) form.findViewById(R.id.address)).setText("长安街1号");
        form.findViewById(R.id.right).performClick();
        assertEquals("请输入正确的手机号码", AppRun.toast());
        // Neither rejected submit added a row; only the seeded address is left.
        assertEquals(1, rows("addresses").size());
    }

    @Test
    public void editSetDefaultAndDeleteAddress() throws Exception {
        // Seeds a second, non-default address, id 2 for user 1, which lists at position 1 after
        // the seeded row.
        rows("addresses").add(new JsonParser().parse("{\"id\":2,\"user_id\":1,\"name\":\"王五\",\"phone\":\"13700000003\","
                + "\"province\":\"上海市\",\"city\":\"上海市\",\"area\":\"黄浦区\",\"address\":\"南京路2号\",\"is_default\":0,\"province_id\":310000,\"city_id\":310100,\"area_id\":310101}"));
        AddressListActivity list = AppRun.launch(AddressListActivity.class, new Intent());
        assertTrue(AppRun.until(() -> AppRun.texts(list).contains("王五")));
        // Outside choose mode a row tap opens the form filled from that address; the wait below is
        // for the name to arrive.
        row(list.findViewById(R.id.recycler), 1).performClick();
        Activity form = AppRun.follow();
        assertTrue(AppRun.until(() -> "王五".equals(((EditText) form.findViewById(R.id.name)).getText().toString())));
        ((EditText) form.findViewById(R.id.address)).setText("南京路8号");
        form.findViewById(R.id.right).performClick();
        // Saving edits row 1 in place rather than appending, so the table size stays 2 while its
        // address changes.
        assertTrue(AppRun.until(() -> "南京路8号".equals(rows("addresses").get(1).getAsJsonObject().get("address").getAsString())));

        // checkLay on row 1 makes that address the default, and the seeded row loses its flag, as
        // the next assertion checks.
        row(list.findViewById(R.id.recycler), 1).findViewById(R.id.checkLay).performClick();
        assertTrue(AppRun.until(() -> rows("addresses").get(1).getAsJsonObject().get("is_default").getAsInt() == 1));
        assertEquals(0, rows("addresses").get(0).getAsJsonObject().get("is_default").getAsInt());

        // AppRun's clock is moved on 1100 ms before the delete tap.
        AppRun.pass(1100);
        // Delete asks for confirmation in a dialog; idle lets it show before its 是 button is
        // tapped.
        row(list.findViewById(R.id.recycler), 0).findViewById(R.id.delTv).performClick();
        AppRun.idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        assertTrue(AppRun.until(() -> "删除成功".equals(AppRun.toast())));
        assertEquals(1, rows("addresses").size());
    }

    @Test
    public void checkoutPicksAnAddress() throws Exception {
        // chooseAddress 1 puts the list in picking mode, where a row tap returns the address as a
        // result instead of opening the form.
        AddressListActivity list = AppRun.launch(AddressListActivity.class, new Intent().putExtra("chooseAddress", 1));
        assertTrue(AppRun.until(() -> AppRun.texts(list).contains("张三")));
        row(list.findViewById(R.id.recycler), 0).performClick();
        // The result carries the address id as aid and the address as province, city, district and
        // street joined with no separator, 北京市 + 北京市 + 东城区 + 东华门街道100号.
        Intent back = Shadows.shadowOf(list).getResultIntent();
        assertEquals(Constants.RESULT_CODE_1, Shadows.shadowOf(list).getResultCode());
        assertEquals(1, back.getIntExtra("aid", 0));
        assertEquals("北京市北京市东城区东华门街道100号", back.getStringExtra("address"));
    }

    // ---- J37 ----

    @Test
    public void myOrdersTabsSearchAndConfirmReceipt() throws Exception {
        // position 0 opens the pager on the tab listing every order.
        MyOrderActivity a = AppRun.launch(MyOrderActivity.class, new Intent().putExtra("position", 0));
        RecyclerView all = list(a, 0);
        // The seeded orders fill the first tab with four rows.
        assertTrue(AppRun.until(() -> all.getAdapter().getItemCount() == 4));
        EditText search = a.findViewById(R.id.search_title);
        search.setText("感冒灵");
        // The query runs on the keyboard's search action, so the test sends it after setting the
        // text; only one order matches, and it awaits a review.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> all.getAdapter().getItemCount() == 1));
        assertTrue(AppRun.texts(a).contains("待评价"));

        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(3);
        RecyclerView shipped = list(a, 3);
        assertTrue(AppRun.until(() -> shipped.getAdapter().getItemCount() == 1 && AppRun.texts(a).contains("确认收货")));
        // btn1 on the shipped row confirms receipt; after the dialog's 是, order 3 reaches status 5
        // with a non-empty receipttime.
        row(shipped, 0).findViewById(R.id.btn1).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        assertTrue(AppRun.until(() -> order(3).get("status").getAsInt() == 5));
        assertFalse(order(3).get("receipttime").getAsString().isEmpty());

        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppRun.until(() -> list(a, 1).getAdapter().getItemCount() == 1));
        row(list(a, 1), 0).performClick();
        Activity details = AppRun.follow();
        assertTrue(details instanceof MyOrderDetailsActivity);
        assertTrue(AppRun.until(() -> AppRun.texts(details).contains("202405200930000001")));
        assertTrue(AppRun.texts(details).contains("收货人姓名:张三"));
    }

    @Test
    public void ordersListRetriesAFailedRefreshAndListsEachOrderOnceOnReturn() throws Exception {
        // Adds eight cancelled copies of order 2, ids 100 to 107, with distinct order numbers and
        // days 01 to 08 (i + 1 stays one digit for i up to 7), giving 4 + 8 = 12 orders.
        for (int i = 0; i < 8; i++) {
            JsonObject o = order(2).deepCopy();
            o.addProperty("id", 100 + i);
            o.addProperty("order_sn", "20230101090000000" + i);
            o.addProperty("status", 7);
            o.addProperty("createtime", "2023-01-0" + (i + 1) + " 09:00:00");
            rows("orders").add(o);
        }
        MyOrderActivity a = AppRun.launch(MyOrderActivity.class, new Intent().putExtra("position", 0));
        RecyclerView all = list(a, 0);
        // The first page shows 10 of the 12; tab 4's list is also waited for so both tabs have
        // loaded.
        assertTrue(AppRun.until(() -> all.getAdapter().getItemCount() == 10 && list(a, 4).getAdapter().getItemCount() == 1));
        // A real pause and then idle let the work of the first loads finish before the failure is
        // queued.
        Thread.sleep(500);
        AppRun.idle();
        // The casts rely on the list sitting in a SmartRefreshLayout, itself inside a LoadSir
        // LoadLayout.
        SmartRefreshLayout refresh = (SmartRefreshLayout) all.getParent();
        LoadLayout states = (LoadLayout) refresh.getParent();
        // Only the next getOrderList call answers 500, so the refresh fails and the retry after it
        // succeeds.
        s.failNext("order/getOrderList", 500);
        // false pulls down to refresh; true, used below, loads the next page.
        AppRun.pull(refresh, false);
        assertTrue(AppRun.until(() -> states.getCurrentCallback() == ErrorCallback.class));
        AppRun.pass(1000);
        // A second later the refresh header has settled back to None despite the failure.
        assertEquals(RefreshState.None, refresh.getState());
        click(states, "加载失败，点击重试");
        // The retry clears the error state and reloads the same first page of 10.
        assertTrue(AppRun.until(() -> states.getCurrentCallback() == null && all.getAdapter().getItemCount() == 10));

        // Loading more appends the remaining two orders, 10 + 2 = 12.
        AppRun.pull(refresh, true);
        assertTrue(AppRun.until(() -> all.getAdapter().getItemCount() == 12));
        row(all, 11).performClick();
        assertTrue(AppRun.follow() instanceof MyOrderDetailsActivity);
        // Stopping and restarting the list activity, as on coming back from details, makes the
        // list change from 12 rows.
        AppRun.controller(a).pause().stop();
        AppRun.controller(a).restart().start().resume();
        assertTrue(AppRun.until(() -> all.getAdapter().getItemCount() != 12));
        // Each order id must be added once; rows appended to the old list instead of replacing it
        // would repeat ids and fail here.
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        for (OrderListBean.DataBean o : ((OrderAdapter) all.getAdapter()).getData()) assertTrue(ids.add(o.getId()));
    }

    @Test
    public void cancelAnUnpaidOrderAndRefusals() throws Exception {
        MyOrderActivity a = AppRun.launch(MyOrderActivity.class, new Intent().putExtra("position", 1));
        RecyclerView unpaid = list(a, 1);
        assertTrue(AppRun.until(() -> unpaid.getAdapter().getItemCount() == 1 && AppRun.texts(a).contains("取消订单")));
        // btn2 on the unpaid row cancels; after the dialog's 是 the order reaches status 7 and the
        // toast confirms it.
        row(unpaid, 0).findViewById(R.id.btn2).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        assertTrue(AppRun.until(() -> order(1).get("status").getAsInt() == 7));
        assertTrue(AppRun.until(() -> "订单已取消".equals(AppRun.toast())));

        // the order was shipped meanwhile: confirming receipt shows the server's refusal
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(3);
        RecyclerView shipped = list(a, 3);
        assertTrue(AppRun.until(() -> shipped.getAdapter().getItemCount() == 1 && AppRun.texts(a).contains("确认收货")));
        // Status 2 is written straight into the backend table after the list loaded, so the screen
        // still offers confirm receipt.
        order(3).addProperty("status", 2);
        row(shipped, 0).findViewById(R.id.btn1).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        assertTrue(AppRun.until(() -> "订单未发货".equals(AppRun.toast())));
    }

    @Test
    public void payAnUnpaidOrderStaysUnpaid() throws Exception {
        MyOrderActivity a = AppRun.launch(MyOrderActivity.class, new Intent().putExtra("position", 1));
        RecyclerView unpaid = list(a, 1);
        assertTrue(AppRun.until(() -> unpaid.getAdapter().getItemCount() == 1 && AppRun.texts(a).contains("去付款")));
        // btn1 on the unpaid row opens the payment-method dialog; choosing ali_pay brings a
        // failure toast and the order keeps status 1.
        row(unpaid, 0).findViewById(R.id.btn1).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.ali_pay).performClick();
        assertTrue(AppRun.until(() -> "支付失败".equals(AppRun.toast())));
        assertEquals(1, order(1).get("status").getAsInt());
    }

    // ---- J38 ----

    @Test
    public void reviewAReceivedOrderWithAPhoto() throws Exception {
        // position 4 is the tab of orders awaiting a review.
        MyOrderActivity list = AppRun.launch(MyOrderActivity.class, new Intent().putExtra("position", 4));
        RecyclerView toReview = list(list, 4);
        assertTrue(AppRun.until(() -> toReview.getAdapter().getItemCount() == 1 && AppRun.texts(list).contains("去评价")));
        // btn1 on that row opens the review form for the order's goods.
        row(toReview, 0).findViewById(R.id.btn1).performClick();
        Activity a = AppRun.follow();
        assertTrue(a instanceof MyOrderEvaluateActivity);
        assertTrue(AppRun.texts(a).contains("复方感冒灵颗粒"));
        // star1 gets 4 stars and star2 gets 5; the saved comment's star is 4, taken from star1.
        star(a.findViewById(R.id.star1), 4);
        star(a.findViewById(R.id.star2), 5);
        ((EditText) a.findViewById(R.id.content)).setText("发货快，效果好");
        // With these permissions granted, the image button starts the picker instead of asking for
        // them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        a.findViewById(R.id.choose_img).performClick();
        AppRun.idle();
        // The picker intent is answered with a small file written to the cache dir, returned as
        // its file uri.
        Intent pick = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = new File(a.getCacheDir(), "review.jpg");
        try (FileOutputStream o = new FileOutputStream(photo)) { o.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}); }
        Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        a.findViewById(R.id.right).performClick();
        assertTrue(AppRun.until(a::isFinishing));
        // The new comment is the last goods_comments row; it names goods 5, and order 4 keeps
        // status 4.
        JsonObject c = rows("goods_comments").get(rows("goods_comments").size() - 1).getAsJsonObject();
        assertEquals(5, c.get("goods_id").getAsInt());
        assertEquals(4, c.get("star").getAsInt());
        assertEquals("发货快，效果好", c.get("note").getAsString());
        assertFalse(c.get("commentimages").getAsString().isEmpty());
        assertEquals(4, order(4).get("status").getAsInt());
    }

    @Test
    public void reviewNeedsStarsAndAPhoto() throws Exception {
        // Opens the form directly for order 4, sku 6 and goods 5 with an empty image.
        Intent in = new Intent().putExtra("img", "").putExtra("goodsName", "复方感冒灵颗粒").putExtra("id", 4).putExtra("sku_id", 6).putExtra("goodsId", 5);
        MyOrderEvaluateActivity a = AppRun.launch(MyOrderEvaluateActivity.class, in);
        int before = rows("goods_comments").size();
        // With no stars chosen, the first check refuses.
        a.findViewById(R.id.right).performClick();
        assertEquals("请选择商品评分", AppRun.toast());
        star(a.findViewById(R.id.star1), 5);
        star(a.findViewById(R.id.star2), 5);
        // Both AppRun's clock and real time move on 1.6 seconds before the second submit.
        AppRun.pass(1600);
        Thread.sleep(1600);
        a.findViewById(R.id.right).performClick();
        assertEquals("请选择图片", AppRun.toast());
        // Neither refused submit added a comment.
        assertEquals(before, rows("goods_comments").size());
    }

    // ---- J39 ----

    @Test
    public void claimACouponThenUseIt() throws Exception {
        // Adds coupon 99, 10 off from 100, not yet held by the user; it lists last, which pos
        // relies on.
        rows("coupons").add(new JsonParser().parse("{\"id\":99,\"full\":\"100\",\"reduce\":\"10\",\"validitytime\":\"2030-12-31\",\"goods_id\":\"1\",\"shop_id\":1}"));
        MyCouponsActivity a = AppRun.launch(MyCouponsActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.recycler);
        assertTrue(AppRun.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && AppRun.texts(a).contains("满100使用")));
        // the coupon held from the start opens the goods it is for
        row(rv, 0).findViewById(R.id.label_1).performClick();
        assertEquals(1, Shadows.shadowOf(a).getNextStartedActivity().getIntExtra("goods_id", 0));
        // The new coupon is the last row; its label reads 未领取 until claimed.
        int pos = rv.getAdapter().getItemCount() - 1;
        TextView label = row(rv, pos).findViewById(R.id.label_1);
        assertEquals("未领取", label.getText().toString());
        label.performClick();
        assertTrue(AppRun.until(() -> "领取优惠券成功".equals(AppRun.toast())));
        boolean held = false;
        // Scans every user_coupons row for one linking coupon 99 to user 1.
        for (JsonElement e : rows("user_coupons")) held |= e.getAsJsonObject().get("coupon_id").getAsInt() == 99 && e.getAsJsonObject().get("user_id").getAsInt() == 1;
        assertTrue(held);
        // The row is looked up again after the claim; its label now reads 去使用 and opens the
        // product details of goods 1.
        label = row(rv, pos).findViewById(R.id.label_1);
        assertEquals("去使用", label.getText().toString());
        label.performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("goods_id", 0));
    }

    // ---- J40 ----

    @Test
    public void checksTabsDetailsAndReport() throws Exception {
        MyCheckActivity a = AppRun.launch(MyCheckActivity.class, new Intent());
        // Tab 0 lists both seeded checks, tab 1 one of them, and tab 5 the one that has a report.
        RecyclerView all = list(a, 0);
        assertTrue(AppRun.until(() -> all.getAdapter().getItemCount() == 2));
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppRun.until(() -> list(a, 1).getAdapter().getItemCount() == 1 && AppRun.texts(a).contains("血常规检查")));
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(5);
        RecyclerView reports = list(a, 5);
        assertTrue(AppRun.until(() -> reports.getAdapter().getItemCount() == 1 && AppRun.texts(a).contains("报告单")));
        // The report row opens its details, whose btn opens the report itself.
        row(reports, 0).performClick();
        Activity details = AppRun.follow();
        assertTrue(details instanceof MyCheckDetailsActivity);
        assertTrue(AppRun.until(() -> AppRun.texts(details).contains("报告人：赵医生")));
        assertTrue(AppRun.texts(details).contains("订单编号：202405120900000102"));
        details.findViewById(R.id.btn).performClick();
        Activity report = AppRun.follow();
        assertTrue(report instanceof MyCheckReportActivity);
        assertTrue(AppRun.until(() -> AppRun.texts(report).contains("血常规各项指标在正常范围内。")));
        // Emptying the second check's material and opening its report by order_id 2 shows the
        // report text still renders with no images.
        rows("checks").get(1).getAsJsonObject().add("material", new com.google.gson.JsonArray());   // a report without images
        Activity plain = AppRun.launch(MyCheckReportActivity.class, new Intent().putExtra("order_id", 2));
        assertTrue(AppRun.until(() -> AppRun.texts(plain).contains("血常规各项指标在正常范围内。")));
    }

    @Test
    public void checkTabsKeepTheirStatusWhenRecreated() throws Exception {
        MyCheckActivity a = AppRun.launch(MyCheckActivity.class, new Intent());
        assertTrue(AppRun.until(() -> list(a, 0).getAdapter().getItemCount() == 2));
        // recreate rebuilds the activity and its fragments; the restored tab 1 must still list
        // only its own status.
        MyCheckActivity again = AppRun.recreate(a);
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The tab is found as the CheckFragment at index 1 through DoctorJobsTest.fragment rather
        // than through list.
        RecyclerView paid = DoctorJobsTest.fragment(again, CheckFragment.class, 1).requireView().findViewById(R.id.recycler);
        assertTrue(AppRun.until(() -> paid.getAdapter().getItemCount() > 0));
        // A further second must leave exactly one row, so no later load adds rows of other
        // statuses.
        AppRun.pass(1000);
        assertEquals(1, paid.getAdapter().getItemCount());
    }

    @Test
    public void reportOfAnUnfinishedCheckIsRefused() throws Exception {
        // order_id 1 is a check without a finished report, and opening its report only shows the
        // refusal toast.
        MyCheckReportActivity a = AppRun.launch(MyCheckReportActivity.class, new Intent().putExtra("order_id", 1));
        assertTrue(AppRun.until(() -> "报告尚未出具".equals(AppRun.toast())));
    }

    // ---- helpers ----

    com.google.gson.JsonArray rows(String table) {
        // A table missing from db is created empty on first access, so tests can append to tables
        // the backend did not seed; the array returned is the one held in db, so edits reach the
        // backend.
        if (!s.db.has(table)) s.db.add(table, new com.google.gson.JsonArray());
        return s.db.getAsJsonArray(table);
    }

    JsonObject order(int id) {
        // Linear scan by id, null when absent; callers chain get, so a missing id fails with a
        // NullPointerException.
        for (JsonElement e : rows("orders")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** The list of the pager's tab at pos (MyOrderActivity, MyCheckActivity). */
    static RecyclerView list(Activity a, int pos) {
        // Assumes the pager's adapter is a FragmentPagerAdapter and that getItem returns a
        // fragment whose view exists; getView is null until it does.
        Fragment f = ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(pos);
        return f.getView().findViewById(R.id.recycler);
    }

    /** The row at pos, laid out so that it can be tapped. */
    static View row(RecyclerView rv, int pos) {
        // An exact 1080 by 4000 measure and layout make the RecyclerView bind the rows that fit,
        // so a holder exists for pos; a row beyond 4000 px would still fail the assertion.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull(h);
        return h.itemView;
    }

    /** Taps the view showing this text, as the user does. */
    static void click(View root, String text) {
        // A missing view fails with the text as message; idle afterwards runs the work the tap
        // posted.
        View v = find(root, text);
        assertNotNull(text, v);
        v.performClick();
        AppRun.idle();
    }

    /**
     * Depth-first search in child order, returning the first TextView, buttons included as
     * subclasses, whose whole text equals text, or null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Touches the star bar at the given star. */
    static void star(StarBar bar, int stars) {
        // x is 1 px inside the right edge of the chosen star's fifth of the width: width 500 with
        // 4 stars gives 4 * 500 / 5 - 1 = 399. An unmeasured bar would give -1, so it is measured
        // unspecified and x recomputed.
        float x = stars * bar.getMeasuredWidth() / 5f - 1;
        if (bar.getMeasuredWidth() == 0) { bar.measure(0, 0); x = stars * bar.getMeasuredWidth() / 5f - 1; }
        // Only an ACTION_DOWN at y 5 is sent, so the bar must set its rating from the down event
        // alone.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
    }
}
