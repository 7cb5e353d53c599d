// Part of the backend stand-in (see BackendServer): accounts, SMS codes, logins and the user's own data.
package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

class Session {
    static void register(BackendServer s) {
        s.on("sms/send", r -> {
            String mobile = r.str("mobile"), event = r.str("event");
            if (!mobile.matches("1\\d{10}")) throw new BackendServer.Fail("手机号格式不正确");
            String code = String.format("%04d", s.random.nextInt(10000));
            s.smsCodes.put(mobile + "|" + event, code);
            // The code is only printed to this server's console and no text message reaches the
            // phone, unlike a real SMS endpoint, which delivers the code to the mobile number; to
            // finish register, mobilelogin, resetpwd or threelogin here, read the code from the
            // console.
            System.out.println("[backend] SMS code for " + mobile + " (" + event + "): " + code);
            r.msg = "发送成功";
            return null;
        });
        s.on("user/register", r -> {
            String mobile = r.str("mobile");
            s.checkSms(mobile, "register", r.str("code"));
            if (s.find("users", u -> mobile.equals(BackendServer.s(u, "mobile"))) != null) throw new BackendServer.Fail("手机号已注册");
            JsonObject u = newUser(s, mobile);
            u.addProperty("password", r.str("password"));
            u.addProperty("be_invited", r.opt("be_invited", ""));
            u.addProperty("user_type", r.opt("user_type", "1"));
            r.msg = "注册成功";
            return login(u);
        });
        s.on("user/login", r -> {
            String account = r.str("account"), password = r.str("password");
            JsonObject u = s.find("users", x -> account.equals(BackendServer.s(x, "mobile")) || account.equals(BackendServer.s(x, "username")));
            if (u == null || !password.equals(BackendServer.s(u, "password"))) throw new BackendServer.Fail("账号或密码错误");
            r.msg = "登录成功";
            return login(u);
        });
        s.on("user/mobilelogin", r -> {
            String mobile = r.str("mobile");
            s.checkSms(mobile, "mobilelogin", r.str("captcha"));
            JsonObject u = s.find("users", x -> mobile.equals(BackendServer.s(x, "mobile")));
            r.msg = "登录成功";
            return login(u != null ? u : newUser(s, mobile));
        });
        s.on("user/resetpwd", r -> {
            String mobile = r.str("mobile");
            JsonObject u = s.find("users", x -> mobile.equals(BackendServer.s(x, "mobile")));
            if (u == null) throw new BackendServer.Fail("用户不存在");
            s.checkSms(mobile, "resetpwd", r.str("captcha"));
            u.addProperty("password", r.str("newpassword"));
            r.msg = "重置密码成功";
            return null;
        });
        s.on("user/setRealName", r -> {
            String idCard = r.str("id_card");
            if (!idCard.matches("\\d{17}[\\dXx]")) throw new BackendServer.Fail("身份证号不正确");
            r.me().addProperty("real_name", r.str("username"));
            r.me().addProperty("id_card", idCard);
            r.msg = "认证成功";
            return null;
        });
        s.on("user/setRegistrationId", r -> {
            r.me().addProperty("registration_id", r.opt("addRegistrationId", ""));
            return null;
        });
        s.on("index/alilogin", r -> "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&target_id="
                + UUID.randomUUID().toString().replace("-", "") + "&type=" + r.opt("type", "2"));
        s.on("user/loginThree", r -> {
            String uid = r.str("uid"), key = "2".equals(r.opt("type", "1")) ? "wechat_uid" : "alipay_uid";
            JsonObject u = s.find("users", x -> uid.equals(BackendServer.s(x, key)));
            if (u == null) {
                u = newUser(s, "");
                u.addProperty(key, uid);
            }
            JsonObject out = login(u);
            out.addProperty("type", BackendServer.s(u, "mobile").isEmpty() ? 1 : 2);
            return out;
        });
        s.on("user/editThree", r -> {
            JsonObject me = r.me();
            String mobile = r.str("mobile");
            s.checkSms(mobile, "threelogin", r.str("code"));
            JsonObject owner = s.find("users", x -> mobile.equals(BackendServer.s(x, "mobile")));
            if (owner != null && owner != me) {
                for (String key : new String[]{"alipay_uid", "wechat_uid"})
                    if (me.has(key)) owner.addProperty(key, BackendServer.s(me, key));
                s.table("users").remove(me);
                me = owner;
            }
            me.addProperty("mobile", mobile);
            JsonObject out = login(me);
            out.addProperty("type", 2);
            return out;
        });
        s.on("user/userinfo", r -> {
            JsonObject u = r.me(), list = new JsonObject();
            for (String k : new String[]{"avatar", "nickname", "mobile", "money", "qr_url", "invitation_code", "jkimage", "id_card",
                    "real_name", "bank_card", "alipay", "emergency_name", "emergency"}) list.addProperty(k, BackendServer.s(u, k));
            int id = u.get("id").getAsInt();
            list.addProperty("score", u.has("score") ? u.get("score").getAsInt() : 0);
            list.addProperty("coupon", count(s, "user_coupons", id));
            list.addProperty("advice", count(s, "advices", id));
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
    }

    static int count(BackendServer s, String table, int userId) {
        int n = 0;
        for (com.google.gson.JsonElement e : s.table(table))
            if (e.getAsJsonObject().has("user_id") && e.getAsJsonObject().get("user_id").getAsInt() == userId) n++;
        return n;
    }

    static JsonObject newUser(BackendServer s, String mobile) {
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("createtime", BackendServer.now());
        JsonObject row = s.insert("users", u);
        int id = row.get("id").getAsInt();
        row.addProperty("username", mobile.isEmpty() ? "user" + id : mobile);
        row.addProperty("nickname", mobile.isEmpty() ? "用户" + id : mobile.substring(0, 3) + "****" + mobile.substring(7));
        row.addProperty("invitation_code", String.format("IV%06d", id));
        row.addProperty("money", "0.00");
        return row;
    }

    /** A new token for the user, answered as the beans read it: {"userinfo":{...}}. */
    static JsonObject login(JsonObject u) {
        u.addProperty("prevtime", BackendServer.s(u, "logintime").isEmpty() ? BackendServer.now() : u.get("logintime").getAsLong());
        u.addProperty("logintime", BackendServer.now());
        u.addProperty("token", UUID.randomUUID().toString());
        JsonObject info = new JsonObject();
        for (String k : new String[]{"id", "username", "nickname", "mobile", "avatar", "token", "prevtime", "createtime"})
            if (u.has(k)) info.add(k, u.get(k));
        info.add("user_id", u.get("id"));
        JsonObject out = new JsonObject();
        out.add("userinfo", info);
        return out;
    }
}
