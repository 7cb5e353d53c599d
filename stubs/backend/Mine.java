// Part of the backend stand-in (see BackendServer): the user's own pages: profile, phone, payout accounts, wallet, favourites, invoices, applications, feedback, customer service.
// Wallet lines live in "money_logs" {user_id, memo, money, type (1 in / 2 out), createtime}, payouts in "withdraws", invoiceable
// records in "invoicing_logs" {user_id, mome, money, createtime, invoiced}. Favourites are read from the other areas' tables.
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static backend.Clinic.*;

class Mine {
    static void register(BackendServer s) {
        // ---- profile, phone, payout accounts ----
        s.on("college/update_image", r -> set(r, "修改成功", "avatar", r.str("image")));
        s.on("user/profile", r -> r.p.containsKey("nickname") ? set(r, "修改成功", "nickname", r.str("nickname"))
                : set(r, "修改成功", "emergency_name", r.str("emergency_name"), "emergency", r.str("emergency")));
        s.on("user/changemobile", r -> {
            String mobile = r.str("mobile");
            if (!mobile.matches("1\\d{10}")) throw new BackendServer.Fail("手机号格式不正确");
            if (s.find("users", u -> mobile.equals(str(u, "mobile"))) != null) throw new BackendServer.Fail("该手机号已被使用");
            s.checkSms(mobile, "changemobile", r.str("captcha"));
            return set(r, "手机号修改成功", "mobile", mobile);
        });
        s.on("user/setBankInfo", r -> set(r, "绑定成功", "bank_card", r.str("bank_card"), "real_name", r.str("real_name")));
        s.on("user/setInquiry", r -> set(r, "绑定成功", "alipay", r.str("alipay")));
        s.on("user/logout", r -> {
            r.me().remove("token");
            r.msg = "退出成功";
            return null;
        });

        // ---- wallet and withdrawal ----
        s.on("user/moneyList", r -> {
            List<JsonObject> l = newest(rows(s, "money_logs", x -> n(x, "user_id") == id(r.me())));
            BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
            for (JsonObject x : l) if (n(x, "type") == 1) in = in.add(money(x)); else out = out.add(money(x));
            return obj("info", obj("jia", in, "jian", out), "list", arr(l, x -> pick(x, "memo", "money", "type", "createtime")));
        });
        s.on("user/addWithdrawUser", r -> {
            JsonObject me = r.me();
            int mode = r.num("type");
            String account = str(me, mode == 1 ? "bank_card" : mode == 3 ? "alipay" : "");
            if (account.isEmpty()) throw new BackendServer.Fail(mode == 1 ? "请先绑定银行卡" : mode == 3 ? "请先绑定支付宝" : "请选择提现方式");
            BigDecimal amount, balance = money(me);
            try { amount = new BigDecimal(r.str("money")).setScale(2, BigDecimal.ROUND_DOWN); } catch (NumberFormatException e) { throw new BackendServer.Fail("金额不正确"); }
            if (amount.signum() <= 0) throw new BackendServer.Fail("请输入大于0的金额");
            if (amount.compareTo(balance) > 0) throw new BackendServer.Fail("余额不足");
            me.addProperty("money", balance.subtract(amount).setScale(2).toPlainString());
            s.insert("withdraws", obj("user_id", id(me), "mode", mode, "account", account, "money", amount.toPlainString(), "status", 0, "createtime", now(), "prove_image", ""));
            s.insert("money_logs", obj("user_id", id(me), "memo", "提现", "money", amount.toPlainString(), "type", 2, "createtime", now()));
            r.msg = "提现申请成功";
            return null;
        });
        s.on("user/WithdrawUserlist", r -> page(r, newest(rows(s, "withdraws", x -> n(x, "user_id") == id(r.me()))),
                x -> pick(x, "id", "status", "mode", "account", "createtime", "money")));
        s.on("user/getWithdrawUserInfo", r -> obj("info", pick(Clinic.mine(s, r, "withdraws", "id"), "mode", "account", "money", "createtime", "prove_image")));

        // ---- favourites (rows of the shop, college and clinic areas) ----
        s.on("College/myGoodsCollect", r -> collects(s, r, "goods_collects", "goods_id", "goods", (c, g) -> {
            JsonObject o = pick(g, "name", "thumbnailimage", "min_price", "max_price");
            o.addProperty("gid", id(g));
            return o;
        }));
        s.on("College/myCollegeCollect", r -> collects(s, r, "college_collects", "college_id", "colleges", (c, x) -> {
            JsonObject o = pick(x, "title", "image", "introduce");
            o.addProperty("cid", id(x));
            o.addProperty("collect_count", rows(s, "college_collects", y -> n(y, "college_id") == id(x)).size());
            return o;
        }));
        s.on("College/myDoctorsCollect", r -> collects(s, r, "doctor_collects", "doctor_id", "doctors", (c, d) -> {
            JsonObject o = pick(d, "username", "department_id2", "introduction");
            o.addProperty("did", id(d));
            o.addProperty("department", str(s.find("departments", x -> n(x, "department_id2") == n(d, "department_id2")), "department_name2"));
            o.addProperty("publicity_images", str(d, "avatar"));
            return o;
        }));
        s.on("college/delete_goods_collect", r -> uncollect(s, r, "goods_collects", "goods_id"));
        s.on("college/delete_college_collect", r -> uncollect(s, r, "college_collects", "college_id"));
        s.on("college/delete_doctors_collect", r -> uncollect(s, r, "doctor_collects", "doctor_id"));

        // ---- invoices ----
        s.on("user/getInvoicingLog", r -> obj("list", arr(newest(rows(s, "invoicing_logs", x -> n(x, "user_id") == id(r.me()) && n(x, "invoiced") == 0)),
                x -> pick(x, "id", "mome", "createtime", "money"))));
        s.on("user/addInvoiceManagement", r -> {
            JsonObject me = r.me();
            List<String> ids = Arrays.asList(r.opt("ids", "").split(","));
            List<JsonObject> logs = rows(s, "invoicing_logs", x -> n(x, "user_id") == id(me) && n(x, "invoiced") == 0 && ids.contains(String.valueOf(id(x))));
            if (logs.isEmpty()) throw new BackendServer.Fail("请选择开票信息");
            JsonObject inv = obj("user_id", id(me), "createtime", now());
            for (String k : new String[]{"type", "number", "content", "money", "look_up"}) inv.addProperty(k, r.str(k));
            for (String k : new String[]{"remake", "address", "account", "ids"}) inv.addProperty(k, r.opt(k, ""));
            s.insert("invoices", inv);
            for (JsonObject x : logs) x.addProperty("invoiced", 1);
            r.msg = "提交成功";
            return null;
        });

        // ---- apply to join, feedback, customer service ----
        s.on("index/hospitalList", r -> arr(rows(s, "hospitals", x -> true), x -> pick(x, "id", "name", "first_word", "sort", "status")));
        s.on("Apply/applySettle", r -> {
            JsonObject me = r.me(), a = obj("user_id", id(me), "user_type", r.num("user_type"), "status", 0, "createtime", now(),
                    "material_images", split(r.opt("material_images", "")));
            if (n(a, "user_type") == 1) a.addProperty("hospital_id", row(s, "hospitals", r.num("hospital_id"), "医院不存在").get("id").getAsInt());
            else if (n(a, "user_type") == 2) { a.addProperty("city", r.str("city")); a.addProperty("address", r.str("address")); }
            else throw new BackendServer.Fail("请选择入驻类型");
            if (s.find("applies", x -> n(x, "user_id") == id(me) && n(x, "status") == 0) != null) throw new BackendServer.Fail("您已提交过申请，请等待审核");
            s.insert("applies", a);
            r.msg = "提交成功，请等待审核";
            return null;
        });
        s.on("index/addOpinion", r -> {
            s.insert("opinions", obj("user_id", id(r.me()), "content", r.str("content"), "image", split(r.opt("image", "")), "createtime", now()));
            r.msg = "提交成功，感谢您的反馈";
            return null;
        });
        s.on("index/getCustomerServiceInfo", r -> obj("info", s.db.get("customer_service").deepCopy()));
    }

    /** Sets fields of the logged-in user (key, value, key, value...). */
    static Object set(BackendServer.Req r, String msg, String... kv) {
        for (int i = 0; i < kv.length; i += 2) r.me().addProperty(kv[i], kv[i + 1]);
        r.msg = msg;
        return null;
    }

    static BigDecimal money(JsonObject o) { return new BigDecimal(str(o, "money").isEmpty() ? "0" : str(o, "money")); }

    /** A page of the user's favourites in `table`, each joined with the row of `target` its `key` names. */
    static JsonObject collects(BackendServer s, BackendServer.Req r, String table, String key, String target, java.util.function.BiFunction<JsonObject, JsonObject, JsonObject> join) {
        List<JsonObject> l = newest(rows(s, table, x -> n(x, "user_id") == id(r.me()) && s.byId(target, n(x, key)) != null));
        Function<JsonObject, JsonObject> f = c -> {
            JsonObject o = join.apply(c, s.byId(target, n(c, key)));
            for (String k : new String[]{"id", "user_id", key}) o.add(k, c.get(k));
            return o;
        };
        return page(r, l, f);
    }

    static Object uncollect(BackendServer s, BackendServer.Req r, String table, String key) {
        List<String> ids = Arrays.asList(r.str("id").split(","));
        rows(s, table, x -> n(x, "user_id") == id(r.me()) && ids.contains(String.valueOf(n(x, key)))).forEach(x -> s.table(table).remove(x));
        r.msg = "取消成功";
        return null;
    }
}
