// Part of the backend stand-in (see BackendServer): delivery addresses, my orders, reviews, coupons and medical checks.
// Goods orders (kind "goods" in the shared "orders") by status: 1 to pay, 2 paid (to ship), 3 shipped (to receive),
// 5 received (to review), 4 done (reviewed), 7 cancelled. Checks ("checks"): checking_status 1 paid ... 5 report out.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Clinic.*;

class Orders {
    static final String[] ADDRESS = {"name", "phone", "province", "city", "area", "address"};

    static void register(BackendServer s) {
        // ---- delivery addresses ----
        s.on("address/getUserAddressList", r -> {
            int me = id(r.me());
            return arr(rows(s, "addresses", a -> n(a, "user_id") == me), a -> a.deepCopy());
        });
        s.on("address/getAddressInfo", r -> mine(s, r, "addresses", "id").deepCopy());
        s.on("address/addAddress", r -> {
            JsonObject me = r.me(), a = obj("user_id", id(me));
            boolean first = rows(s, "addresses", x -> n(x, "user_id") == id(me)).isEmpty();
            setAddress(r, a);
            s.insert("addresses", a);
            if (first || n(a, "is_default") == 1) setDefault(s, a);
            r.msg = "添加成功";
            return null;
        });
        s.on("address/editAddress", r -> {
            JsonObject a = mine(s, r, "addresses", "id");
            setAddress(r, a);
            if (n(a, "is_default") == 1) setDefault(s, a);
            r.msg = "修改成功";
            return null;
        });
        s.on("address/setDefault", r -> {
            setDefault(s, mine(s, r, "addresses", "id"));
            r.msg = "设置成功";
            return null;
        });
        s.on("address/deleteAddress", r -> {
            JsonObject a = mine(s, r, "addresses", "id");
            s.table("addresses").remove(a);
            if (n(a, "is_default") == 1)
                rows(s, "addresses", x -> n(x, "user_id") == n(a, "user_id")).stream().findFirst().ifPresent(x -> setDefault(s, x));
            r.msg = "删除成功";
            return null;
        });

        // ---- my goods orders ----
        s.on("order/getOrderList", r -> {
            int me = id(r.me()), status = Integer.parseInt(r.opt("status", "0"));
            String q = r.opt("goods_name", "").trim();
            return page(r, newest(rows(s, "orders", o -> "goods".equals(str(o, "kind")) && n(o, "user_id") == me
                    && (status == 0 || n(o, "status") == status) && (q.isEmpty() || named(o, q)))), o -> {
                JsonObject x = pick(o, "id", "order_sn", "order_price", "logistic_num", "order_goods");
                x.addProperty("status", String.valueOf(n(o, "status")));
                x.add("shop", shop(s, o));
                return x;
            });
        });
        s.on("order/getOrderInfo", r -> {
            JsonObject o = goods(s, r), info = pick(o, "order_goods", "order_price", "pay_price", "order_sn", "createtime", "paytime",
                    "sendtime", "receipttime", "logistic_num", "mode", "address");
            info.addProperty("status", String.valueOf(n(o, "status")));
            info.add("shop", shop(s, o));
            return obj("info", info);
        });
        s.on("Order/cancelOrder", r -> {
            String sn = r.str("order_sn");
            JsonObject me = r.me(), o = s.find("orders", x -> sn.equals(str(x, "order_sn")) && n(x, "user_id") == id(me));
            if (o == null) throw new BackendServer.Fail("订单不存在");
            if (n(o, "status") != 1) throw new BackendServer.Fail("该订单不能取消");
            o.addProperty("canceltime", now());
            o.addProperty("status", 7);
            JsonObject c = s.find("user_coupons", x -> n(x, "user_id") == id(me) && n(x, "coupon_id") == n(o, "coupon_id") && n(x, "used") == 1);
            if (c != null) c.addProperty("used", 0);
            r.msg = "订单已取消";
            return null;
        });
        s.on("order/affirmorder", r -> {
            JsonObject o = goods(s, r);
            if (n(o, "status") != 3) throw new BackendServer.Fail("订单未发货");
            o.addProperty("receipttime", now());
            o.addProperty("status", 5);
            r.msg = "已确认收货";
            return null;
        });
        s.on("order/orderEvaluation", r -> {
            JsonObject me = r.me(), o = goods(s, r);
            if (n(o, "status") != 5 && n(o, "status") != 4) throw new BackendServer.Fail("订单未收货，不能评价");
            int star = r.num("star"), shopStar = r.num("shop_star");
            if (star < 1 || star > 5 || shopStar < 1 || shopStar > 5) throw new BackendServer.Fail("请选择评分");
            s.insert("goods_comments", obj("goods_id", r.num("goods_id"), "sku_id", r.num("sku_id"), "order_id", id(o), "user_id", id(me),
                    "nickname", str(me, "nickname"), "avatar", str(me, "avatar"), "note", r.opt("note", ""), "star", star, "shop_star", shopStar,
                    "commentimages", r.opt("commentimages", ""), "createtime", now()));
            o.addProperty("status", 4);
            r.msg = "评价成功";
            return null;
        });

        // ---- coupons (tables of the Shop area) ----
        s.on("goods/getCouponList", r -> {
            int me = r.user == null ? 0 : id(r.user);
            return obj("list", arr(rows(s, "coupons", c -> true), c -> {
                JsonObject x = pick(c, "id", "full", "reduce", "validitytime");
                x.addProperty("goods_id", str(c, "goods_id"));
                x.addProperty("is_receive", s.find("user_coupons", u -> n(u, "user_id") == me && n(u, "coupon_id") == id(c)) != null ? 1 : 0);
                return x;
            }));
        });

        // ---- medical checks ----
        s.on("order/orderCheckingUserList", r -> {
            int me = id(r.me()), status = Integer.parseInt(r.opt("status", "0"));
            return page(r, newest(rows(s, "checks", c -> n(c, "user_id") == me && (status == 0 || n(c, "checking_status") == status))), c -> {
                JsonObject x = pick(c, "id", "order_sn", "order_price", "pay_price", "mode", "checking_status", "createtime", "paytime", "order_goods");
                x.add("shop", shop(s, c));
                return x;
            });
        });
        s.on("order/orderCheckingUserInfo", r -> {
            JsonObject c = mine(s, r, "checks", "order_id").deepCopy();
            c.remove("diagnosis");
            c.remove("material");
            c.add("shop", shop(s, c));
            return c;
        });
        s.on("order/orderCheckingUser", r -> {
            JsonObject c = mine(s, r, "checks", "order_id");
            if (n(c, "checking_status") != 5) throw new BackendServer.Fail("报告尚未出具");
            return pick(c, "diagnosis", "material");
        });
    }

    static void setAddress(BackendServer.Req r, JsonObject a) {
        for (String k : ADDRESS) a.addProperty(k, r.str(k));
        for (String k : new String[]{"province_id", "city_id", "area_id"}) a.addProperty(k, r.num(k));
        a.addProperty("is_default", Integer.parseInt(r.opt("is_default", "0")) == 1 ? 1 : 0);
    }

    static void setDefault(BackendServer s, JsonObject a) {
        for (JsonObject x : rows(s, "addresses", y -> n(y, "user_id") == n(a, "user_id"))) x.addProperty("is_default", x == a ? 1 : 0);
    }

    static boolean named(JsonObject order, String q) {
        for (JsonElement g : order.getAsJsonArray("order_goods")) if (str(g.getAsJsonObject(), "goods_name").contains(q)) return true;
        return false;
    }

    /** The logged-in user's goods order named by order_id. */
    static JsonObject goods(BackendServer s, BackendServer.Req r) {
        JsonObject o = mine(s, r, "orders", "order_id");
        if (!"goods".equals(str(o, "kind"))) throw new BackendServer.Fail("订单不存在");
        return o;
    }

    static JsonObject shop(BackendServer s, JsonObject order) {
        JsonObject sh = s.byId("shops", n(order, "shop_id")), out = pick(sh, "id", "nickname", "avatar", "mobile");
        if (!out.has("nickname")) out.addProperty("nickname", str(sh, "name"));
        return out;
    }
}
