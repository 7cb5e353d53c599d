// Part of the backend stand-in (see BackendServer): pharmacy goods, shops, cart, checkout (order preview and new orders) and prescriptions.
// Tables: categories {id, pid, name, image}; shops; goods (one shop's listing; listings with one approval_number are one product,
// specList [{id, spec_name, values [{id, spec_val_name}]}]); skus {id, goods_id, sku_data "specId-valueId", sku_name, sku_stock, price};
// is_checking 1 = check item, 2 = medicine; goods_attr "0" OTC, "1" Rx, "2" health product. Goods orders are "orders" rows of kind "goods".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Clinic.*;

class Shop {
    static void register(BackendServer s) {
        // ---- goods ----
        s.on("goods/getCatList", r -> {
            int pid = num0(r, "id");
            return obj("list", arr(rows(s, "categories", c -> n(c, "pid") == pid), c -> pick(c, "id", "name", "image")));
        });
        s.on("goods/getGoodsList", r -> {
            int shop = num0(r, "shop_id"), type = num0(r, "type");
            String q = r.opt("goods_name", "").trim(), min = r.opt("price_min", ""), max = r.opt("price_max", ""), attr = r.opt("goods_attr", "");
            List<String> seen = new ArrayList<>();
            List<JsonObject> l = rows(s, "goods", g -> (shop == 0 || n(g, "shop_id") == shop) && in(r, "category1", g, "cid1") && in(r, "category2", g, "cid2") && anyLevel(r, "category3", g)
                    && anyLevel(r, "category", g)
                    && str(g, "name").contains(q) && (min.isEmpty() || money(str(g, "min_price")).compareTo(money(min)) >= 0)
                    && (max.isEmpty() || money(str(g, "min_price")).compareTo(money(max)) <= 0)
                    && (attr.isEmpty() || attr.equals(str(g, "goods_attr"))) && in(r, "is_checking", g, "is_checking")
                    && (shop != 0 || !seen.contains(str(g, "approval_number")) && seen.add(str(g, "approval_number"))));
            Comparator<JsonObject> sales = Comparator.comparing(g -> n(g, "sell_num")), price = Comparator.comparing(g -> money(str(g, "min_price")));
            if (type >= 2 && type <= 5) l.sort(type == 2 ? sales.reversed() : type == 3 ? sales : type == 4 ? price.reversed() : price);
            return page(r, l, g -> {
                JsonObject o = pick(g, "id", "shop_id", "name", "thumbnailimage", "cid1", "cid2", "category_id", "sell_num", "is_recommond", "min_price");
                for (int i = 1; i <= 3; i++) o.add("category" + i, pick(s.byId("categories", n(g, "cid" + i)), "name"));
                return o;
            });
        });
        s.on("goods/selShopGoods", r -> {
            JsonObject g = row(s, "goods", r.num("goods_id"), "商品不存在");
            return obj("goodsInfo", pick(g, "name", "specification", "approval_number", "manufacturer", "is_checking", "goods_attr", "thumbnailimage"),
                    "shop_ids", arr(rows(s, "goods", x -> str(x, "approval_number").equals(str(g, "approval_number"))), x -> {
                        JsonObject shop = s.byId("shops", n(x, "shop_id"));
                        return obj("goods_id", id(x), "nickname", str(shop, "nickname"), "sku_stock", n(x, "sku_stock"), "price", str(x, "min_price"), "is_ship", n(shop, "is_ship"));
                    }));
        });
        s.on("goods/getGoodsInfo", r -> {
            JsonObject g = row(s, "goods", r.num("goods_id"), "商品不存在"), me = r.user;
            JsonObject o = pick(g, "id", "shop_id", "name", "thumbnailimage", "thumbnailimages", "sku_stock", "min_price", "goods_attr", "goodscontent", "specList");
            o.addProperty("is_used", mark(s, "used_goods", me, id(g)) == null ? 0 : 1);
            o.addProperty("is_collect", mark(s, "goods_collects", me, id(g)) == null ? 0 : 1);
            o.add("couponList", arr(coupons(s, g), c -> {
                JsonObject x = pick(c, "id", "full", "reduce", "validitytime");
                x.addProperty("is_receive", me != null && s.find("user_coupons", u -> n(u, "user_id") == id(me) && n(u, "coupon_id") == id(c)) != null ? 1 : 0);
                return x;
            }));
            List<JsonObject> comments = newest(rows(s, "goods_comments", c -> n(c, "goods_id") == id(g)));
            if (!comments.isEmpty()) o.add("goodsComment", comment(s, comments.get(0)));
            return o;
        });
        s.on("goods/getGoodsAttr", r -> {
            int goods = r.num("goods_id");
            String data = r.str("sku_data");
            JsonObject k = s.find("skus", x -> n(x, "goods_id") == goods && data.equals(str(x, "sku_data")));
            if (k == null) throw new BackendServer.Fail("请选择规格");
            return obj("info", pick(k, "id", "sku_data", "sku_name", "sku_thumbnail", "sku_stock", "price"));
        });
        s.on("goods/goodsComment", r -> {
            int goods = r.num("goods_id");
            return page(r, newest(rows(s, "goods_comments", c -> n(c, "goods_id") == goods)), c -> comment(s, c));
        });
        s.on("goods/getShopInfo", r -> {
            JsonObject shop = row(s, "shops", r.num("shop_id"), "店铺不存在");
            return obj("info", obj("avatar", str(shop, "avatar"), "nickname", str(shop, "nickname"), "num", rows(s, "goods", g -> n(g, "shop_id") == id(shop)).size()));
        });
        s.on("College/collect_goods", r -> {
            JsonObject me = r.me(), g = row(s, "goods", r.num("goods_id"), "商品不存在"), c = mark(s, "goods_collects", me, id(g));
            if (c != null) s.table("goods_collects").remove(c);
            else s.insert("goods_collects", obj("user_id", id(me), "goods_id", id(g), "createtime", now()));
            r.msg = c != null ? "已取消收藏" : "收藏成功";
            return null;
        });
        s.on("goods/addGoodsUsed", r -> {
            JsonObject me = r.me(), g = row(s, "goods", r.num("goods_id"), "商品不存在");
            if (mark(s, "used_goods", me, id(g)) == null) s.insert("used_goods", obj("user_id", id(me), "goods_id", id(g), "createtime", now()));
            r.msg = "已设为常用药";
            return null;
        });
        s.on("goods/delUsedGoods", r -> {
            JsonObject me = r.me();
            for (JsonElement id : split(r.str("ids"))) s.table("used_goods").remove(mark(s, "used_goods", me, id.getAsInt()));
            r.msg = "已取消常用药";
            return null;
        });
        s.on("goods/addCouponList", r -> {
            JsonObject me = r.me(), c = row(s, "coupons", r.num("coupon_id"), "优惠券不存在");
            if (s.find("user_coupons", u -> n(u, "user_id") == id(me) && n(u, "coupon_id") == id(c)) != null) throw new BackendServer.Fail("优惠券已领取");
            s.insert("user_coupons", obj("user_id", id(me), "coupon_id", id(c), "used", 0));
            r.msg = "领取成功";
            return null;
        });

        // ---- cart ----
        s.on("cart/addGoods", r -> {
            JsonObject me = r.me(), k = sku(s, r.num("sku_id"));
            int num = r.num("buys_num");
            if (num < 1 || n(k, "goods_id") != r.num("goods_id")) throw new BackendServer.Fail("参数错误");
            JsonObject c = cart(s, me, id(k));
            if (c == null) s.insert("carts", obj("user_id", id(me), "sku_id", id(k), "goods_id", n(k, "goods_id"), "buy_num", num));
            else c.addProperty("buy_num", n(c, "buy_num") + num);
            r.msg = "加入购物车成功";
            return null;
        });
        s.on("cart/getShopCart", r -> {
            JsonObject me = r.me();
            boolean checks = r.num("type") == 2;
            Map<Integer, JsonObject> shops = new LinkedHashMap<>();
            for (JsonObject c : rows(s, "carts", x -> n(x, "user_id") == id(me))) {
                JsonObject k = s.byId("skus", n(c, "sku_id")), g = s.byId("goods", n(k, "goods_id"));
                if ((n(g, "is_checking") == 1) != checks) continue;
                BigDecimal price = money(str(k, "price"));
                shops.computeIfAbsent(n(g, "shop_id"), id -> obj("shop_id", id, "shop_name", str(s.byId("shops", id), "nickname"), "goods", new JsonArray()))
                        .getAsJsonArray("goods").add(obj("id", id(k), "gid", id(g), "goods_name", str(g, "name"), "sku_name", str(k, "sku_name"),
                        "thumbnailimage", str(g, "thumbnailimage"), "price", str(k, "price"), "all_price", price.multiply(BigDecimal.valueOf(n(c, "buy_num"))),
                        "buy_num", String.valueOf(n(c, "buy_num")), "is_checking", n(g, "is_checking")));
            }
            return obj("list", arr(new ArrayList<>(shops.values()), x -> x));
        });
        s.on("cart/updateCartNum", r -> {
            JsonObject me = r.me(), c = cart(s, me, r.num("sku_id"));
            int num = r.num("buys_num");
            if (c == null) throw new BackendServer.Fail("购物车中没有该商品");
            if (num < 1) throw new BackendServer.Fail("数量最小为1");
            if (num > n(s.byId("skus", n(c, "sku_id")), "sku_stock")) throw new BackendServer.Fail("库存不足");
            c.addProperty("buy_num", num);
            r.msg = "修改成功";
            return null;
        });
        s.on("cart/delShopCart", r -> {
            JsonObject me = r.me();
            for (JsonElement id : split(r.str("sku_ids"))) s.table("carts").remove(cart(s, me, id.getAsInt()));
            r.msg = "删除成功";
            return null;
        });

        // ---- checkout ----
        s.on("order/orderPreview", r -> preview(s, r, lines(s, r)));
        s.on("order/addOrder", r -> {
            List<JsonObject> lines = lines(s, r);
            JsonObject o = create(s, r, lines, "goods");
            if (r.num("buys_type") == 2) for (JsonObject l : lines) s.table("carts").remove(cart(s, r.me(), id(l.getAsJsonObject("sku"))));
            r.msg = "下单成功";
            return obj("order_sn", str(o, "order_sn"));
        });
        s.on("order/adviceUserOrderPreview", r -> preview(s, r, advised(s, r)));
        s.on("order/adviceUserAddOrder", r -> {
            JsonObject o = create(s, r, advised(s, r), "goods");
            o.addProperty("user_reservation_id", r.num("user_reservation_id"));
            r.msg = "下单成功";
            return obj("order_sn", str(o, "order_sn"));
        });

        // ---- prescriptions ----
        s.on("order/getOrderPrescriptionList", r -> {
            JsonObject o = myOrder(s, r);
            return obj("list", arr(rx(o), x -> x));
        });
        s.on("order/addPrescription", r -> {
            JsonObject me = r.me(), o = myOrder(s, r), d = row(s, "doctors", r.num("doctor_id"), "医生不存在");
            List<String> ids = Arrays.asList(r.str("ids").split(","));
            List<JsonObject> goods = rx(o);
            goods.removeIf(x -> !ids.contains(str(x, "id")));
            if (goods.isEmpty()) throw new BackendServer.Fail("订单中没有处方药");
            s.insert("prescriptions", obj("user_id", id(me), "doctor_id", id(d), "order_sn", str(o, "order_sn"), "remarks", r.str("remarks"),
                    "status", 0, "msg", "", "goodslist", arr(goods, x -> x), "createtime", now()));
            r.msg = "申请已提交";
            return null;
        });
        s.on("order/getUserPrescriptionList", r -> {
            JsonObject me = r.me();
            return page(r, newest(rows(s, "prescriptions", x -> n(x, "user_id") == id(me))), x -> pick(x, "id", "remarks", "createtime", "status"));
        });
        s.on("order/getPrescriptionInfo", r -> pick(mine(s, r, "prescriptions", "id"), "remarks", "status", "msg", "goodslist"));
    }

    /** The lines an order request names: {sku, goods, num}; buys_type 1 = the sku bought now (userBuyNum), 2 = the user's cart lines. */
    static List<JsonObject> lines(BackendServer s, BackendServer.Req r) {
        JsonObject me = r.me();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : split(r.str("sku_ids"))) {
            JsonObject k = sku(s, e.getAsInt()), c = r.num("buys_type") == 1 ? obj("buy_num", r.num("userBuyNum")) : cart(s, me, id(k));
            if (c == null) throw new BackendServer.Fail("购物车中没有该商品");
            out.add(line(s, k, n(c, "buy_num")));
        }
        return out;
    }

    /** The lines of the doctor's advice for the user's reservation. */
    static List<JsonObject> advised(BackendServer s, BackendServer.Req r) {
        int rid = r.num("user_reservation_id"), uid = id(r.me());
        JsonObject a = s.find("advices", x -> n(x, "user_reservation_id") == rid && n(x, "user_id") == uid);
        if (a == null || !a.has("advicePrescription") || a.getAsJsonArray("advicePrescription").size() == 0) throw new BackendServer.Fail("该医嘱没有处方药品");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("advicePrescription"))
            out.add(line(s, sku(s, n(e.getAsJsonObject(), "sku_id")), n(e.getAsJsonObject(), "goods_num")));
        return out;
    }

    static JsonObject line(BackendServer s, JsonObject k, int num) {
        if (num < 1) throw new BackendServer.Fail("购买数量不正确");
        if (num > n(k, "sku_stock")) throw new BackendServer.Fail("库存不足");
        return obj("sku", k, "goods", s.byId("goods", n(k, "goods_id")), "num", num);
    }

    static BigDecimal total(List<JsonObject> lines) {
        BigDecimal t = BigDecimal.ZERO;
        for (JsonObject l : lines) t = t.add(money(str(l.getAsJsonObject("sku"), "price")).multiply(BigDecimal.valueOf(n(l, "num"))));
        return t;
    }

    static boolean selfMention(List<JsonObject> lines) {
        for (JsonObject l : lines) if (n(l.getAsJsonObject("goods"), "is_checking") == 1) return true;
        return false;
    }

    static JsonObject shopOf(BackendServer s, List<JsonObject> lines) { return s.byId("shops", n(lines.get(0).getAsJsonObject("goods"), "shop_id")); }

    static BigDecimal freight(BackendServer s, List<JsonObject> lines) {
        return selfMention(lines) ? BigDecimal.ZERO : money(str(shopOf(s, lines), "freight"));
    }

    /** The user's address named by address_id, else the default one, else the first one (or null). */
    static JsonObject address(BackendServer s, JsonObject me, int addressId) {
        List<JsonObject> mine = rows(s, "addresses", a -> n(a, "user_id") == id(me));
        for (JsonObject a : mine) if (addressId > 0 ? id(a) == addressId : n(a, "is_default") == 1) return a;
        return addressId > 0 || mine.isEmpty() ? null : mine.get(0);
    }

    /** The user's unused coupons that fit these lines: {coupon, user_coupon}. */
    static List<JsonObject> usable(BackendServer s, JsonObject me, List<JsonObject> lines) {
        List<JsonObject> out = new ArrayList<>();
        BigDecimal total = total(lines);
        for (JsonObject u : rows(s, "user_coupons", x -> n(x, "user_id") == id(me) && n(x, "used") == 0)) {
            JsonObject c = s.byId("coupons", n(u, "coupon_id"));
            for (JsonObject l : lines)
                if (c != null && coupons(s, l.getAsJsonObject("goods")).contains(c) && total.compareTo(money(str(c, "full"))) >= 0) { out.add(obj("coupon", c, "user_coupon", u)); break; }
        }
        return out;
    }

    static JsonObject preview(BackendServer s, BackendServer.Req r, List<JsonObject> lines) {
        JsonObject me = r.me(), shop = shopOf(s, lines);
        Map<Integer, JsonObject> shops = new LinkedHashMap<>();
        for (JsonObject l : lines) {
            JsonObject g = l.getAsJsonObject("goods"), k = l.getAsJsonObject("sku");
            shops.computeIfAbsent(n(g, "shop_id"), id -> obj("shop_name", str(s.byId("shops", id), "nickname"), "goods", new JsonArray())).getAsJsonArray("goods")
                    .add(obj("goods_name", str(g, "name"), "price", str(k, "price"), "buy_num", String.valueOf(n(l, "num")), "sku_name", str(k, "sku_name"),
                            "goods_attr", str(g, "goods_attr"), "thumbnailimage", str(g, "thumbnailimage"), "is_checking", n(g, "is_checking")));
        }
        JsonObject a = address(s, me, num0(r, "address_id"));
        BigDecimal freight = a == null ? BigDecimal.ZERO : freight(s, lines); // priced once there is an address to deliver to
        return obj("list", arr(new ArrayList<>(shops.values()), x -> x), "couponList", arr(usable(s, me, lines), x -> pick(x.getAsJsonObject("coupon"), "id", "full", "reduce", "validitytime")),
                "freight", freight.setScale(2).toPlainString(), "self_mention", selfMention(lines) ? 1 : 0,
                "addressInfo", a == null ? null : pick(a, "id", "name", "phone", "province", "city", "area", "address"),
                "self_mentionAddress", obj("username", str(shop, "nickname"), "mobile", str(shop, "mobile"), "address", str(shop, "address")),
                "all_price", total(lines).add(freight).setScale(2).toPlainString());
    }

    /** A new unpaid goods order (status 1 = to pay) from these lines, with the address and coupon of the request. */
    static JsonObject create(BackendServer s, BackendServer.Req r, List<JsonObject> lines, String kind) {
        JsonObject me = r.me(), a = null;
        if (!selfMention(lines) && (a = address(s, me, num0(r, "address_id"))) == null) throw new BackendServer.Fail("请选择收货地址");
        BigDecimal price = total(lines), freight = freight(s, lines), reduce = BigDecimal.ZERO;
        int couponId = num0(r, "coupon_id");
        if (couponId > 0) {
            JsonObject u = null;
            for (JsonObject x : usable(s, me, lines)) if (id(x.getAsJsonObject("coupon")) == couponId) u = x;
            if (u == null) throw new BackendServer.Fail("优惠券不可用");
            u.getAsJsonObject("user_coupon").addProperty("used", 1);
            reduce = money(str(u.getAsJsonObject("coupon"), "reduce"));
        }
        String pay = price.add(freight).subtract(reduce).max(BigDecimal.ZERO).setScale(2).toPlainString();
        JsonObject o = order(s, me, kind, 0, pay, 0);
        JsonArray goods = new JsonArray();
        for (JsonObject l : lines) {
            JsonObject g = l.getAsJsonObject("goods"), k = l.getAsJsonObject("sku");
            goods.add(obj("id", goods.size() + 1, "goods_id", id(g), "sku_id", id(k), "goods_name", str(g, "name"), "sku_name", str(k, "sku_name"),
                    "images", str(g, "thumbnailimage"), "goods_price", str(k, "price"), "goods_num", n(l, "num"), "goods_attr", str(g, "goods_attr")));
        }
        for (Map.Entry<String, JsonElement> e : obj("order_goods", goods, "order_price", price.setScale(2).toPlainString(), "pay_price", pay,
                "freight", freight.setScale(2).toPlainString(), "status", 1, "shop_id", id(shopOf(s, lines)), "remarks", r.opt("remarks", ""), "coupon_id", couponId,
                "address", a == null ? null : pick(a, "name", "phone", "province", "city", "area", "address")).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static JsonObject myOrder(BackendServer s, BackendServer.Req r) {
        String sn = r.str("order_sn");
        JsonObject me = r.me(), o = s.find("orders", x -> sn.equals(str(x, "order_sn")));
        if (o == null || n(o, "user_id") != id(me)) throw new BackendServer.Fail("订单不存在");
        return o;
    }

    /** The order's prescription (and health) goods as the prescription screens read them. */
    static List<JsonObject> rx(JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has("order_goods")) for (JsonElement e : o.getAsJsonArray("order_goods")) {
            JsonObject x = e.getAsJsonObject();
            if (str(x, "goods_attr").equals("1") || str(x, "goods_attr").equals("2")) {
                JsonObject y = pick(x, "id", "goods_id", "goods_name", "goods_num", "goods_price", "sku_name");
                y.addProperty("order_id", id(o));
                y.addProperty("dose", "");
                out.add(y);
            }
        }
        return out;
    }

    static List<JsonObject> coupons(BackendServer s, JsonObject g) {
        return rows(s, "coupons", c -> n(c, "goods_id") == id(g));
    }

    static JsonObject comment(BackendServer s, JsonObject c) {
        JsonObject o = pick(c, "note", "createtime", "star");
        o.addProperty("goods_sku_name", c.has("goods_sku_name") ? str(c, "goods_sku_name") : str(s.byId("skus", n(c, "sku_id")), "sku_name"));
        o.add("commentimages", c.has("commentimages") && c.get("commentimages").isJsonArray() ? c.get("commentimages").deepCopy() : split(str(c, "commentimages")));
        o.add("user", pick(c, "nickname", "avatar"));
        return o;
    }

    static JsonObject sku(BackendServer s, int id) { return row(s, "skus", id, "商品规格不存在"); }

    static JsonObject cart(BackendServer s, JsonObject me, int sku) {
        return s.find("carts", c -> n(c, "user_id") == id(me) && n(c, "sku_id") == sku);
    }

    /** The user's row of a per-user goods table (used_goods, goods_collects) for this good, or null. */
    static JsonObject mark(BackendServer s, String table, JsonObject me, int goods) {
        return me == null ? null : s.find(table, x -> n(x, "user_id") == id(me) && n(x, "goods_id") == goods);
    }

    /** Whether the request's filter `key` (absent or 0 = any) matches the good's `field`. */
    static boolean in(BackendServer.Req r, String key, JsonObject g, String field) { return num0(r, key) == 0 || num0(r, key) == n(g, field); }

    /** The category of the request, at whichever level of the goods it names. */
    static boolean anyLevel(BackendServer.Req r, String key, JsonObject g) {
        return num0(r, key) == 0 || Arrays.asList(n(g, "cid1"), n(g, "cid2"), n(g, "cid3")).contains(num0(r, key));
    }

    static int num0(BackendServer.Req r, String key) { return r.opt(key, "").trim().isEmpty() ? 0 : r.num(key); }

    static BigDecimal money(String v) {
        try { return new BigDecimal(v.trim()); } catch (NumberFormatException e) { throw new BackendServer.Fail("价格格式不正确"); }
    }
}
