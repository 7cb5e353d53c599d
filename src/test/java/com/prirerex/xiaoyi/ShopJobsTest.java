/*
 * Drives the pharmacy screens under Robolectric against a BackendServer, then checks what the app
 * shows and what it writes into the server's JSON tables. setUp gives the first user row a token
 * and stores it, with user id 1, in MMKV, so every request runs as that user. The helpers build on
 * each other: rows creates missing tables on demand, last and cartLine read rows back, row lays
 * out a RecyclerView so a row's view exists, and clickText finds a view by its visible text and
 * clicks it. Tests change the catalogue or queue failures on the server before launching a screen,
 * then wait with AppRun.until for the result.
 */
package com.prirerex.xiaoyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirerex.xiaoyi.bean.GetGoodsListBean;
import com.prirerex.xiaoyi.ui.activity.AllHospitalActivity;
import com.prirerex.xiaoyi.ui.activity.DoctorDepartmentActivity;
import com.prirerex.xiaoyi.ui.activity.MainActivity;
import com.prirerex.xiaoyi.ui.activity.home.PrescriptionActivity;
import com.prirerex.xiaoyi.ui.activity.mine.AddressListActivity;
import com.prirerex.xiaoyi.ui.activity.mine.ServiceActivity;
import com.prirerex.xiaoyi.ui.activity.pharmacy.BusinessProductListActivity;
import com.prirerex.xiaoyi.ui.activity.pharmacy.CheckMerchantActivity;
import com.prirerex.xiaoyi.ui.activity.pharmacy.OneKeyOrderActivity;
import com.prirerex.xiaoyi.ui.activity.pharmacy.OrderActivity;
import com.prirerex.xiaoyi.ui.activity.pharmacy.OrderStatusActivity;
import com.prirerex.xiaoyi.ui.activity.pharmacy.PrescriptionAdviceActivity;
import com.prirerex.xiaoyi.ui.activity.pharmacy.ProDiscussListActivity;
import com.prirerex.xiaoyi.ui.activity.pharmacy.ProductDetailsActivity;
import com.prirerex.xiaoyi.ui.activity.pharmacy.ProductListActivity;
import com.prirerex.xiaoyi.ui.activity.pharmacy.ProductTypeListActivity;
import com.prirerex.xiaoyi.ui.activity.pharmacy.ShopCartActivity;
import com.prirerex.xiaoyi.ui.fragment.pharmacy.PharmacyFragment;
import com.prirerex.xiaoyi.utils.MMKVUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** J26-J35: pharmacy home, goods lists and details, cart, checkout and prescription applications. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * Assigned in setUp before each test; the table helpers below read its `db` object.
     */
    BackendServer s;

    @After
    public void tearDown() { AppRun.finish(); }

    @Before
    public void setUp() throws Exception {
        s = AppRun.backend();
        // Takes the first row of `users`. The ids stored below are the literal 1, which matches
        // the `user_id` 1 used by the cart and address rows these tests add.
        JsonObject me = rows("users").get(0).getAsJsonObject();
        me.addProperty("token", "shop-test-token");
        MMKVUtil.INSTANCE.encode("SP_KEY_TOKEN", "shop-test-token");
        MMKVUtil.INSTANCE.encode("SP_KEY_USER_ID", 1);
        MMKVUtil.INSTANCE.encode("SP_KEY_ID", 1);
    }

    JsonArray rows(String table) {
        // Adds an empty table when it is missing, so callers never get null. This is how
        // checkoutWithoutAnAddress can remove `addresses` and later tests can still add to it.
        if (!s.db.has(table)) s.db.add(table, new JsonArray());
        return s.db.getAsJsonArray(table);
    }

    /**
     * Returns the most recently added row, or null for an empty table. Tests use it to find the
     * order, coupon or prescription the app just created.
     */
    JsonObject last(String table) { JsonArray a = rows(table); return a.size() == 0 ? null : a.get(a.size() - 1).getAsJsonObject(); }

    JsonObject cartLine(int sku) {
        // Matches on sku_id and returns the first such cart line, or null. It expects every cart
        // row to have a `sku_id`.
        for (JsonElement e : rows("carts")) if (e.getAsJsonObject().get("sku_id").getAsInt() == sku) return e.getAsJsonObject();
        return null;
    }

    static View root(Activity a) { return a.getWindow().getDecorView(); }

    static View dialog() { return ShadowDialog.getLatestDialog().getWindow().getDecorView(); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** The list row at pos, laid out as on screen. */
    static View row(View root, int recyclerId, int pos) {
        RecyclerView rv = root.findViewById(recyclerId);
        // A RecyclerView only creates rows once it is measured and laid out. The size is fixed at
        // 1080 by 4000 px exactly. Only rows that fit in that height get a view holder; for any
        // other position the lookup returns null and `.itemView` throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void tapRow(Activity a, int recyclerId, int pos) { row(root(a), recyclerId, pos).performClick(); }

    /** Taps the row or button that holds this text. */
    static boolean clickText(View v, String text) {
        // Depth-first search. On a TextView whose text matches exactly, it walks up the parents
        // and clicks the nearest view that has a click listener, returning performClick's result.
        // A match with no clickable ancestor is passed over, and the search goes on through the
        // remaining children.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) if (x.hasOnClickListeners()) return x.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static List<String> goods(Activity a) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data, not the views, so goods that are off screen are counted too.
        // This only works for lists whose adapter is a BaseQuickAdapter holding
        // GetGoodsListBean.DataBean items.
        for (Object g : ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter()).getData())
            out.add(((GetGoodsListBean.DataBean) g).getName());
        return out;
    }

    /**
     * Sets the payment result the app gets back. Tests that skip this expect a payment failure
     * instead: compare the order statuses in checkoutWithCouponPaysAndShowsTheResult and
     * oneKeyOrderOfTheAdvisedMedicines.
     */
    static void paid() { PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000")); }

    @Test
    public void pharmacyTabShowsGoodsAndCategoriesLeadToTheirGoods() throws Exception {
        // Set before MainActivity starts, as in the paging test below.
        MMKVUtil.INSTANCE.encode("SP_KEY_STATUS", true);
        MainActivity main = AppRun.launch(MainActivity.class, null);
        clickText(root(main), "药房");
        // Waits for both a goods name and a category name, since the goods list and the categories
        // are loaded separately.
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("布洛芬缓释胶囊") && AppRun.texts(main).contains("心脑血管")));
        clickText(root(main), "心脑血管");
        Activity type = AppRun.follow();
        assertTrue(type instanceof ProductTypeListActivity);
        // The category screen shows its second-level categories and its goods together. Tapping a
        // second-level category then opens ProductListActivity, filtered to the same single goods.
        assertTrue(AppRun.until(() -> AppRun.texts(type).contains("降压药") && goods(type).equals(Arrays.asList("硝苯地平缓释片"))));
        clickText(root(type), "降压药");
        Activity list = AppRun.follow();
        assertTrue(list instanceof ProductListActivity);
        assertTrue(AppRun.until(() -> goods(list).equals(Arrays.asList("硝苯地平缓释片"))));
    }

    /** n more goods of 心脑血管, each its own product: 钙片1..n. */
    void moreGoods(int n) {
        // Ids run from 101 to 100 + n, all in shop 1 under cid1 1 and cid2 12. With n = 20,
        // category 1 holds 21 goods, which gives the 10, 20, 21 page counts below.
        for (int i = 1; i <= n; i++)
            rows("goods").add(new JsonParser().parse("{\"id\":" + (100 + i) + ",\"shop_id\":1,\"name\":\"钙片" + i + "\",\"thumbnailimage\":\"\",\"min_price\":\"9.00\",\"sell_num\":1,"
                    + "\"cid1\":1,\"cid2\":12,\"cid3\":0,\"goods_attr\":\"0\",\"is_checking\":2,\"is_recommond\":\"1\",\"approval_number\":\"钙" + i + "\"}"));
    }

    /** Pulls the footer (more) or the header of the list and lets the gesture run. */
    // J29: a failed page ends the pull and is asked again on the next one; a middle page ends its pull too.
    @Test
    public void pharmacyListsEndFailedAndMiddlePagesAndRetryThem() throws Exception {
        moreGoods(20);
        MMKVUtil.INSTANCE.encode("SP_KEY_STATUS", true);
        MainActivity main = AppRun.launch(MainActivity.class, null);
        clickText(root(main), "药房");
        assertTrue(AppRun.until(() -> main.getSupportFragmentManager().findFragmentByTag("pharmacy") instanceof PharmacyFragment));
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("pharmacy");
        SmartRefreshLayout refresh = f.requireView().findViewById(R.id.refreshLayout);
        RecyclerView grid = f.requireView().findViewById(R.id.recycler);
        // The first page holds 10 goods.
        assertTrue(AppRun.until(() -> grid.getAdapter().getItemCount() == 10));
        // The next goods-list call fails with status 500. The footer pull must still end, and a
        // second pull fetches page 2, bringing the count to 20, so the failed page is asked for
        // again.
        s.failNext("goods/getGoodsList", 500);
        AppRun.pull(refresh, true);
        assertTrue(AppRun.settled(refresh));
        AppRun.pull(refresh, true);
        assertTrue(AppRun.until(() -> grid.getAdapter().getItemCount() == 20));
        assertTrue(AppRun.settled(refresh));
        // The header refresh also ends when its request fails, this time with status 200.
        s.failNext("goods/getGoodsList", 200);
        AppRun.pull(refresh, false);
        assertTrue(AppRun.settled(refresh));

        // The category screen takes first_classification_id and a title as extras. It pages in the
        // same way: 10, then a failed pull, then 20, and a third pull adds the last goods for 21.
        ProductTypeListActivity type = AppRun.launch(ProductTypeListActivity.class, new Intent().putExtra("first_classification_id", 1).putExtra("title", "心脑血管"));
        SmartRefreshLayout more = type.findViewById(R.id.refreshLayout);
        assertTrue(AppRun.until(() -> goods(type).size() == 10));
        s.failNext("goods/getGoodsList", 500);
        AppRun.pull(more, true);
        assertTrue(AppRun.settled(more));
        AppRun.pull(more, true);
        assertTrue(AppRun.until(() -> goods(type).size() == 20));
        assertTrue(AppRun.settled(more));
        AppRun.pull(more, true);
        assertTrue(AppRun.until(() -> goods(type).size() == 21));
    }

    @Test
    public void productListSearchesSortsAndFilters() throws Exception {
        ProductListActivity a = AppRun.launch(ProductListActivity.class, new Intent());
        // Five goods are seeded when the tests add none.
        assertTrue(AppRun.until(() -> goods(a).size() == 5));
        a.findViewById(R.id.rb_3).performClick();
        // The first tap on rb_3 puts 维生素C片 first and 血常规检查 last; a second tap on it reverses that
        // order.
        assertTrue(AppRun.until(() -> goods(a).get(0).equals("维生素C片") && goods(a).get(4).equals("血常规检查")));
        a.findViewById(R.id.rb_3).performClick();
        assertTrue(AppRun.until(() -> goods(a).get(0).equals("血常规检查")));
        a.findViewById(R.id.rb_2).performClick();
        assertTrue(AppRun.until(() -> goods(a).get(0).equals("布洛芬缓释胶囊") && goods(a).get(1).equals("复方感冒灵颗粒")));
        EditText q = a.findViewById(R.id.search_title);
        // The search runs from the keyboard's search action. Searching again with an empty text
        // brings back more than one goods.
        q.setText("感冒");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> goods(a).equals(Arrays.asList("复方感冒灵颗粒"))));
        q.setText("");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> goods(a).size() > 1));
        // a top-level category from the drawer
        assertTrue(HomeJobsTest.clickText(a.findViewById(R.id.flow_country), "感冒发烧"));
        a.findViewById(R.id.filter_sure).performClick();
        assertTrue(AppRun.until(() -> goods(a).size() == 2 && goods(a).containsAll(Arrays.asList("布洛芬缓释胶囊", "复方感冒灵颗粒"))));
        assertTrue(HomeJobsTest.clickText(a.findViewById(R.id.flow_country), "感冒发烧"));
        a.findViewById(R.id.filter_sure).performClick();
        assertTrue(AppRun.until(() -> goods(a).size() == 5));
        // After a reset, rb_4, the chufang toggle and a maximum price of 26 together leave one
        // goods. A second reset followed by filter_sure brings back all 5.
        a.findViewById(R.id.filter_reset).performClick();
        a.findViewById(R.id.rb_4).performClick();
        a.findViewById(R.id.chufang).performClick();
        ((EditText) a.findViewById(R.id.price_max)).setText("26");
        a.findViewById(R.id.filter_sure).performClick();
        assertTrue(AppRun.until(() -> goods(a).equals(Arrays.asList("硝苯地平缓释片"))));
        a.findViewById(R.id.filter_reset).performClick();
        a.findViewById(R.id.filter_sure).performClick();
        assertTrue(AppRun.until(() -> goods(a).size() == 5));
    }

    // J30: a new search pages again after the last page of the one before.
    @Test
    public void productListSearchPagesAfterTheLastPage() throws Exception {
        moreGoods(12);
        ProductListActivity a = AppRun.launch(ProductListActivity.class, new Intent());
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        assertTrue(AppRun.until(() -> goods(a).size() == 10));
        // 5 seeded goods plus 12 added make 17: the first page shows 10, the next pull shows all
        // 17, and a further pull only has to end.
        AppRun.pull(refresh, true);
        assertTrue(AppRun.until(() -> goods(a).size() == 17));
        assertTrue(AppRun.settled(refresh));
        AppRun.pull(refresh, true);
        assertTrue(AppRun.settled(refresh));
        EditText q = a.findViewById(R.id.search_title);
        q.setText("钙片");
        // The search starts again from page 1 even though the last list had no more pages: 10
        // goods from 钙片1, then 12 after one pull.
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> goods(a).size() == 10 && goods(a).get(0).equals("钙片1")));
        AppRun.pull(refresh, true);
        assertTrue(AppRun.until(() -> goods(a).size() == 12));
    }

    // J30 from medicines: each goods tapped needs its own spec, and tapping one does not narrow the list.
    @Test
    public void medicinesNeedEachGoodsSpecAndKeepTheList() throws Exception {
        // SELECT_LIST is held on Constants.Companion, outside any activity, so it is cleared
        // before the count is checked.
        Constants.Companion.getSELECT_LIST().clear();
        ProductListActivity a = AppRun.launch(ProductListActivity.class, new Intent().putExtra("from_medicines", true));
        assertTrue(AppRun.until(() -> goods(a).size() == 5));
        tapRow(a, R.id.recycler, 0);
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && dialog().findViewById(R.id.confirm) != null));
        View spec = dialog();
        ((ViewGroup) row(spec, R.id.recycler, 0).findViewById(R.id.flow_country)).getChildAt(1).performClick();
        assertTrue(AppRun.until(() -> "￥39.90".equals(((TextView) spec.findViewById(R.id.tv_price)).getText().toString())));
        spec.findViewById(R.id.confirm).performClick();
        assertEquals(1, Constants.Companion.getSELECT_LIST().size());
        assertEquals(2, Constants.Companion.getSELECT_LIST().get(0).getSku_id());
        assertEquals("硝苯地平缓释片", Constants.Companion.getSELECT_LIST().get(0).getGoods_name());
        tapRow(a, R.id.recycler, 1);
        // Tapping another goods opens a new dialog. Confirming it with no spec chosen gives a
        // toast and leaves the selection at one entry.
        assertTrue(AppRun.until(() -> dialog() != spec && dialog().findViewById(R.id.confirm) != null));
        dialog().findViewById(R.id.confirm).performClick();
        assertTrue(AppRun.until(() -> "请选择规格".equals(AppRun.toast())));
        assertEquals(1, Constants.Companion.getSELECT_LIST().size());
        // Picking a goods does not narrow the list; the drawer filter still gives 2 goods.
        assertTrue(HomeJobsTest.clickText(a.findViewById(R.id.flow_country), "感冒发烧"));
        a.findViewById(R.id.filter_sure).performClick();
        assertTrue(AppRun.until(() -> goods(a).size() == 2));
    }

    @Test
    public void checkMerchantListsTheSellersAndOpensOne() throws Exception {
        CheckMerchantActivity a = AppRun.launch(CheckMerchantActivity.class, new Intent().putExtra("goods_id", 1));
        assertTrue(AppRun.until(() -> AppRun.texts(a).contains("仁心药房")));
        assertTrue(AppRun.texts(a).containsAll(Arrays.asList("批准文号: 国药准字H10910052", "处方药", "康健大药房", "不包邮", "包邮", "27.00")));
        // Row 1 is the second seller. Its details screen must show 27.00, the same price shown in
        // the seller list.
        tapRow(a, R.id.recycler, 1);
        Activity details = AppRun.follow();
        assertTrue(details instanceof ProductDetailsActivity);
        assertTrue(AppRun.until(() -> "27.00".equals(text(details, R.id.tv_buy_people_num))));
    }

    @Test
    public void storeShowsItsInfoAndSortedGoods() throws Exception {
        // shopId 2 selects the store. The header shows the number of goods on sale, and rb_3 sorts
        // its two goods.
        BusinessProductListActivity a = AppRun.launch(BusinessProductListActivity.class, new Intent().putExtra("shopId", 2));
        assertTrue(AppRun.until(() -> AppRun.texts(a).containsAll(Arrays.asList("仁心药房", "在售2件商品")) && goods(a).size() == 2));
        a.findViewById(R.id.rb_3).performClick();
        assertTrue(AppRun.until(() -> goods(a).equals(Arrays.asList("维生素C片", "硝苯地平缓释片"))));
    }

    // J32: goods 1 with its coupons (one already claimed), favourite, spec and count into the cart, and its reviews.
    @Test
    public void productDetailsFavouriteCouponCartAndReviews() throws Exception {
        ProductDetailsActivity a = AppRun.launch(ProductDetailsActivity.class, new Intent().putExtra("goods_id", 1));
        assertTrue(AppRun.until(() -> AppRun.texts(a).containsAll(Arrays.asList("硝苯地平缓释片", "满50-5", "处方药", "药效稳定，血压控制得不错"))));
        a.findViewById(R.id.disc_lay).performClick();
        View coupons = dialog();
        // Coupon row 0 is already claimed, so only row 1 writes a new user_coupons row, with
        // coupon_id 2.
        row(coupons, R.id.recycler, 0).performClick();
        assertTrue(AppRun.until(() -> "优惠券已领取".equals(AppRun.toast())));
        row(coupons, R.id.recycler, 1).performClick();
        assertTrue(AppRun.until(() -> "领取优惠券成功".equals(AppRun.toast())));
        assertEquals(2, last("user_coupons").get("coupon_id").getAsInt());
        coupons.findViewById(R.id.close).performClick();

        a.findViewById(R.id.img_product_detail_collection).performClick();
        assertTrue(AppRun.until(() -> "收藏成功".equals(AppRun.toast())));
        assertEquals(1, last("goods_collects").get("goods_id").getAsInt());

        a.findViewById(R.id.iv_add).performClick();
        View spec = dialog();
        // Confirming with no spec chosen gives a toast. The next tap reopens the dialog, and the
        // test goes on using the view it captured as spec.
        spec.findViewById(R.id.confirm).performClick();
        assertTrue(AppRun.until(() -> "请选择规格".equals(AppRun.toast())));
        a.findViewById(R.id.iv_add).performClick();
        ((ViewGroup) row(spec, R.id.recycler, 0).findViewById(R.id.flow_country)).getChildAt(1).performClick();
        assertTrue(AppRun.until(() -> "￥39.90".equals(((TextView) spec.findViewById(R.id.tv_price)).getText().toString())));
        // Choosing a spec and tapping plus once makes the count 2, which the cart line for sku 2
        // must carry.
        spec.findViewById(R.id.plus).performClick();
        spec.findViewById(R.id.confirm).performClick();
        assertTrue(AppRun.until(() -> cartLine(2) != null));
        assertEquals(2, cartLine(2).get("buy_num").getAsInt());

        a.findViewById(R.id.tv_good_comment).performClick();
        Activity reviews = AppRun.follow();
        assertTrue(reviews instanceof ProDiscussListActivity);
        assertTrue(AppRun.until(() -> AppRun.texts(reviews).containsAll(Arrays.asList("药效稳定，血压控制得不错", "发货很快"))));
    }

    // J32: without the goods info (its request failed) the buttons that need it do nothing.
    @Test
    public void productDetailsButtonsWaitForTheGoodsInfo() throws Exception {
        // The goods-info call fails with status 200, which the app shows as the server error
        // toast.
        s.failNext("goods/getGoodsInfo", 200);
        ProductDetailsActivity a = AppRun.launch(ProductDetailsActivity.class, new Intent().putExtra("goods_id", 1));
        assertTrue(AppRun.until(() -> "server error".equals(AppRun.toast())));
        // None of these six buttons may start an activity while the goods info is missing.
        for (int id : new int[]{R.id.disc_lay, R.id.specification_lay, R.id.iv_add, R.id.iv_buy_now, R.id.tv_business, R.id.img_product_detail_collection})
            a.findViewById(id).performClick();
        AppRun.idle();
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }

    /** The goods row (shop, line) of the cart, laid out. */
    static View cartRow(Activity a, int shop, int line) { return row(row(root(a), R.id.recycler, shop), R.id.recycler, line); }

    // J34: counts change on the server and in the total, a selection stays in one shop, 提交订单 hands the
    // selection to checkout, 管理 deletes it.
    @Test
    public void cartChangesCountsSelectsDeletesAndSubmits() throws Exception {
        // Two lines in two shops: sku 1 with count 1 and sku 5 with count 3. The totals below give
        // 25.80 for one unit of sku 1 and 37.50 for the three units of sku 5.
        rows("carts").add(new JsonParser().parse("{\"id\":1,\"user_id\":1,\"sku_id\":1,\"goods_id\":1,\"buy_num\":1}"));
        rows("carts").add(new JsonParser().parse("{\"id\":2,\"user_id\":1,\"sku_id\":5,\"goods_id\":4,\"buy_num\":3}"));
        ShopCartActivity a = AppRun.launch(ShopCartActivity.class, new Intent());
        assertTrue(AppRun.until(() -> AppRun.texts(a).containsAll(Arrays.asList("硝苯地平缓释片", "维生素C片", "￥37.5"))));
        // At count 1, minus is refused on the spot and nothing is sent.
        cartRow(a, 0, 0).findViewById(R.id.jian).performClick();
        assertEquals("数量最小为1", AppRun.toast());
        cartRow(a, 0, 0).findViewById(R.id.checkbox).performClick();
        assertEquals("合计:￥25.80", text(a, R.id.allPrice));
        // Plus raises sku 1 to 2 units, so the total becomes 2 x 25.80 = 51.60, and the server
        // line changes too.
        cartRow(a, 0, 0).findViewById(R.id.jia).performClick();
        assertTrue(AppRun.until(() -> "合计:￥51.60".equals(text(a, R.id.allPrice))));
        assertEquals(2, cartLine(1).get("buy_num").getAsInt());
        // Select-all is refused because the cart spans two shops.
        a.findViewById(R.id.hide_radius_none).performClick();
        assertEquals("商铺不同无法全选", AppRun.toast());
        // Checking a line in the other shop replaces the selection, so the total becomes that
        // shop's 37.50.
        cartRow(a, 1, 0).findViewById(R.id.checkbox).performClick();
        assertEquals("合计:￥37.50", text(a, R.id.allPrice));
        a.findViewById(R.id.exchange).performClick();
        Intent order = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // Checkout gets the selected sku ids as a string and buys_type 2.
        assertEquals("5", order.getStringExtra("sku_ids"));
        assertEquals(2, order.getIntExtra("buys_type", 0));
        // right switches the cart to managing mode. The selection is empty there, so exchange is
        // refused until shop row 1's select-all is used; exchange then deletes sku 5 and keeps sku
        // 1.
        a.findViewById(R.id.right).performClick();
        a.findViewById(R.id.exchange).performClick();
        assertEquals("至少选中一个商品", AppRun.toast());
        row(root(a), R.id.recycler, 1).findViewById(R.id.hide_radius_none).performClick();
        a.findViewById(R.id.exchange).performClick();
        assertTrue(AppRun.until(() -> cartLine(5) == null && !AppRun.texts(a).contains("维生素C片")));
        assertTrue(cartLine(1) != null);
    }

    @Test
    public void checkoutWithCouponPaysAndShowsTheResult() throws Exception {
        // A direct purchase (buys_type 1) of 3 units of sku 4 costs 65.70. The 满50-5 coupon takes
        // off 5, so the order's pay_price is 60.70.
        OrderActivity a = AppRun.launch(OrderActivity.class, new Intent().putExtra("buys_type", 1).putExtra("sku_ids", "4").putExtra("userBuyNum", 3));
        assertTrue(AppRun.until(() -> "￥65.70".equals(text(a, R.id.order_all_price)) && AppRun.texts(a).contains("张三")));
        a.findViewById(R.id.lin1).performClick();
        View coupons = dialog();
        row(coupons, R.id.recycler, 0).performClick();
        coupons.findViewById(R.id.confirm).performClick();
        assertEquals("满50-5", text(a, R.id.order_youhui_price));
        ((EditText) a.findViewById(R.id.remark_ev)).setText("请尽快发货");
        paid();
        a.findViewById(R.id.btn).performClick();
        // Waits for the order-status screen, which opens once payment succeeds.
        assertTrue(AppRun.until(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null));
        Activity done = AppRun.follow();
        assertTrue(done instanceof OrderStatusActivity);
        assertTrue(AppRun.texts(done).contains("支付完成"));
        JsonObject o = last("orders");
        assertEquals("goods", o.get("kind").getAsString());
        assertEquals("60.70", o.get("pay_price").getAsString());
        assertEquals("请尽快发货", o.get("remarks").getAsString());
        assertEquals(1, o.get("status").getAsInt());
        // Index 1 of user_coupons is the coupon applied here, and paying marks it used.
        assertEquals(1, rows("user_coupons").get(1).getAsJsonObject().get("used").getAsInt());
    }

    @Test
    public void checkoutWithoutAnAddressIsRefused() throws Exception {
        // With no addresses the app shows the add-address layout and refuses to submit; the number
        // of orders stays the same.
        s.db.remove("addresses");
        int orders = rows("orders").size();
        OrderActivity a = AppRun.launch(OrderActivity.class, new Intent().putExtra("buys_type", 1).putExtra("sku_ids", "4").putExtra("userBuyNum", 1));
        assertTrue(AppRun.until(() -> a.findViewById(R.id.add_address_lay).getVisibility() == View.VISIBLE));
        a.findViewById(R.id.btn).performClick();
        assertTrue(AppRun.until(() -> "请设置收获地址".equals(AppRun.toast())));
        assertEquals(orders, rows("orders").size());
    }

    @Test
    public void prescriptionGoodsOrderAsksADoctorForApproval() throws Exception {
        // sku 1 belongs to the prescription goods. Submitting creates an order and opens a dialog,
        // and the order's order_sn is kept in Constants before the doctor screens open.
        OrderActivity a = AppRun.launch(OrderActivity.class, new Intent().putExtra("buys_type", 1).putExtra("sku_ids", "1").putExtra("userBuyNum", 1));
        assertTrue(AppRun.until(() -> "￥31.80".equals(text(a, R.id.order_all_price))));
        a.findViewById(R.id.btn).performClick();
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && clickText(dialog(), "线上医师")));
        assertEquals(last("orders").get("order_sn").getAsString(), Constants.Companion.getORDER_SN());
        Activity service = AppRun.follow();
        assertTrue(service instanceof ServiceActivity);
        service.findViewById(R.id.online_panel).performClick();
        Activity hospitals = AppRun.follow();
        assertTrue(hospitals instanceof AllHospitalActivity);
        // The online panel opens the hospital list with type 6. The doctor list is then launched
        // directly with the same type, for department id 1.
        assertEquals(6, hospitals.getIntent().getIntExtra("type", 0));
        DoctorDepartmentActivity doctors = AppRun.launch(DoctorDepartmentActivity.class,
                new Intent().putExtra("id", 1).putExtra("title", "心血管内科").putExtra("type", 6));
        assertTrue(AppRun.until(() -> AppRun.texts(doctors).contains("张明华")));
        tapRow(doctors, R.id.recycler, 0);
        Activity apply = AppRun.follow();
        assertTrue(apply instanceof PrescriptionAdviceActivity);
        assertTrue(AppRun.until(() -> AppRun.texts(apply).contains("硝苯地平缓释片")));
        clickText(root(apply), "申请");
        // Applying with an empty description is refused at once with a toast.
        assertEquals("请详细描述用药需求避免驳回", AppRun.toast());
        ((EditText) apply.findViewById(R.id.content)).setText("高血压三年，需续药");
        clickText(root(apply), "申请");
        // Two prescriptions are seeded, so the new application makes 3. It names doctor 1 and
        // carries the typed text as remarks.
        assertTrue(AppRun.until(() -> rows("prescriptions").size() == 3 && apply.isFinishing()));
        assertEquals(1, last("prescriptions").get("doctor_id").getAsInt());
        assertEquals("高血压三年，需续药", last("prescriptions").get("remarks").getAsString());
    }

    @Test
    public void myPrescriptionApplicationsShowTheirState() throws Exception {
        PrescriptionActivity a = AppRun.launch(PrescriptionActivity.class, new Intent());
        assertTrue(AppRun.until(() -> AppRun.texts(a).containsAll(Arrays.asList("需要购买降压药", "驳回", "通过"))));
        com.scwang.smart.refresh.layout.SmartRefreshLayout pull = a.findViewById(R.id.fragment_consulting_srl);
        // A header pull on this list only has to end.
        AppRun.pull(pull, false);
        assertTrue(AppRun.settled(pull));
        tapRow(a, R.id.fragment_consulting_rv, 0);
        Activity info = AppRun.follow();
        assertTrue(info instanceof PrescriptionAdviceActivity);
        assertTrue(AppRun.until(() -> AppRun.texts(info).contains("请补充既往病史后再申请")));
        assertTrue(AppRun.texts(info).contains("硝苯地平缓释片"));
        // Opening an existing application shows the reason it was rejected, and its content field
        // is disabled.
        assertFalse(info.findViewById(R.id.content).isEnabled());
    }

    @Test
    public void oneKeyOrderOfTheAdvisedMedicines() throws Exception {
        OneKeyOrderActivity a = AppRun.launch(OneKeyOrderActivity.class, new Intent().putExtra("adviceId", 1));
        // adviceId 1 prices the advised goods at 57.60. No payment result is set, so paying fails,
        // yet the order exists with pay_status 0.
        assertTrue(AppRun.until(() -> "￥57.60".equals(text(a, R.id.order_all_price)) && AppRun.texts(a).contains("硝苯地平缓释片")));
        a.findViewById(R.id.btn).performClick();
        assertTrue(AppRun.until(() -> "支付失败".equals(AppRun.toast())));
        JsonObject o = last("orders");
        assertEquals(1, o.get("user_reservation_id").getAsInt());
        assertEquals(2, o.getAsJsonArray("order_goods").get(0).getAsJsonObject().get("goods_num").getAsInt());
        assertEquals(0, o.get("pay_status").getAsInt());
    }

    @Test
    public void oneKeyOrderWithoutAnAddressIsRefused() throws Exception {
        s.db.remove("addresses");
        OneKeyOrderActivity a = AppRun.launch(OneKeyOrderActivity.class, new Intent().putExtra("adviceId", 1));
        assertTrue(AppRun.until(() -> a.findViewById(R.id.add_address_lay).getVisibility() == View.VISIBLE));
        a.findViewById(R.id.btn).performClick();
        assertTrue(AppRun.until(() -> "请设置收获地址".equals(AppRun.toast())));
        // an address added and picked in the list is priced by a new preview
        assertEquals("￥51.60", text(a, R.id.order_all_price));
        rows("addresses").add(new JsonParser().parse("{\"id\":1,\"user_id\":1,\"name\":\"张三\",\"phone\":\"13800000001\",\"province\":\"北京市\",\"city\":\"北京市\",\"area\":\"东城区\",\"address\":\"东华门街道100号\",\"is_default\":1}"));
        a.findViewById(R.id.add_address).performClick();
        Intent pick = Shadows.shadowOf(a).getNextStartedActivity();
        AddressListActivity list = AppRun.launch(AddressListActivity.class, pick);
        assertTrue(AppRun.until(() -> AppRun.texts(list).contains("张三")));
        tapRow(list, R.id.recycler, 0);
        // The address list's result is handed back to the order screen by hand. The new preview
        // then adds 6.00 freight: 51.60 + 6.00 = 57.60.
        Shadows.shadowOf(a).receiveResult(pick, Shadows.shadowOf(list).getResultCode(), Shadows.shadowOf(list).getResultIntent());
        assertTrue(AppRun.until(() -> "￥6.00".equals(text(a, R.id.order_yunfei_price)) && "￥57.60".equals(text(a, R.id.order_all_price))));
    }
}
