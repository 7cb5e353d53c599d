// Part of the backend stand-in (see BackendServer): home feed, notices, sign-in, hospitals, doctors, appointments, records and consultations.
// Orders of every area share one table "orders": {order_sn, user_id, kind, ref_id, money, mode, pay_status (1 = paid), createtime};
// order() makes one (kind here: reserve, advisory, consultation) and pay() answers what the payment SDK is handed; order/orderSn
// answers any order's paid state (1 / 0). Nothing here marks an order paid: payment stays with the billing stand-ins.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

class Clinic {
    static final int SIGN_SCORE = 5;
    static final String[] WEEK = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    static final String[] CASE = {"chief_complaint", "history_of_present_illness", "past_history"};

    static void register(BackendServer s) {
        // ---- home feed, notices, activities ----
        s.on("index/getBannerList", r -> {
            int type = r.num("type");
            return obj("list", arr(rows(s, "banners", b -> n(b, "type") == type), b -> b.deepCopy()));
        });
        s.on("index/getIndexList", r -> {
            List<JsonObject> notices = newest(rows(s, "notices", x -> true));
            JsonObject out = new JsonObject();
            for (JsonObject x : notices) if (n(x, "is_top") == 1) { out.add("topInfo", x.deepCopy()); break; }
            out.add("noticeList", arr(first(notices, 5), x -> x.deepCopy()));
            out.add("doingsList", arr(first(newest(rows(s, "doings", x -> true)), 3), x -> x.deepCopy()));
            out.add("collegeList", arr(first(rows(s, "colleges", x -> true), 4), x -> pick(x, "id", "title", "image", "introduce", "type")));
            out.add("goodsList", arr(first(rows(s, "goods", x -> true), 4), x -> {
                JsonObject g = pick(x, "id", "shop_id", "name", "thumbnailimage", "min_price", "sell_num", "sell_real");
                if (!g.has("sell_real")) g.addProperty("sell_real", n(x, "sell_num"));
                return g;
            }));
            return out;
        });
        s.on("index/getNoticeList", r -> page(r, newest(rows(s, "notices", x -> true)), x -> x.deepCopy()));
        s.on("index/getDoingsList", r -> page(r, newest(rows(s, "doings", x -> true)), x -> x.deepCopy()));
        s.on("College/getNoticeDetail", r -> pick(row(s, "notices", r.num("id"), "公告不存在"), "id", "name", "image", "introduce", "content", "createtime"));
        s.on("College/getActivityDetail", r -> {
            JsonObject a = row(s, "doings", r.num("id"), "活动不存在");
            a.addProperty("read_num", n(a, "read_num") + 1);
            return pick(a, "id", "name", "image", "introduce", "content", "createtime");
        });

        // ---- sign-in and points ----
        s.on("Userscorelog/sginList", r -> {
            JsonObject me = r.me();
            String month = r.str("starttime"), today = LocalDate.now().toString();
            List<JsonObject> mine = rows(s, "sign_ins", x -> n(x, "user_id") == id(me));
            JsonArray list = new JsonArray();
            boolean signed = false;
            for (JsonObject x : mine) {
                if (str(x, "createtime").startsWith(month)) list.add(obj("createtime", str(x, "createtime")));
                signed |= today.equals(str(x, "createtime"));
            }
            return obj("list", list, "info", obj("sgin", signed ? 1 : 0, "score_data", n(me, "score")));
        });
        s.on("Userscorelog/sgin", r -> {
            JsonObject me = r.me();
            String today = LocalDate.now().toString();
            if (s.find("sign_ins", x -> n(x, "user_id") == id(me) && today.equals(str(x, "createtime"))) != null) throw new BackendServer.Fail("今天已签到");
            s.insert("sign_ins", obj("user_id", id(me), "createtime", today));
            me.addProperty("score", n(me, "score") + SIGN_SCORE);
            s.insert("score_logs", obj("user_id", id(me), "memo", "每日签到", "score", SIGN_SCORE, "type", 1, "createtime", now()));
            r.msg = "签到成功，积分+" + SIGN_SCORE;
            return null;
        });
        s.on("Userscorelog/userScoreLog", r -> {
            JsonObject me = r.me();
            JsonObject p = page(r, newest(rows(s, "score_logs", x -> n(x, "user_id") == id(me))),
                    x -> pick(x, "id", "memo", "score", "type", "createtime"));
            return obj("info", obj("score", n(me, "score")), "list", p.get("data"));
        });

        // ---- hospitals, departments, doctors ----
        s.on("doctors/getHospitalList", r -> {
            String q = r.opt("search", "").trim();
            return obj("list", arr(rows(s, "hospitals", h -> str(h, "name").contains(q)), h -> pick(h, "id", "name")));
        });
        s.on("doctors/getHospitalDepartment", r -> {
            int hospital = r.num("hospital_id");
            Map<Integer, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject d : rows(s, "departments", x -> n(x, "hospital_id") == hospital))
                groups.computeIfAbsent(n(d, "department_id1"), k -> obj("id", id(d), "hospital_id", hospital, "department_id1", k,
                        "department_name1", str(d, "department_name1"), "next", new JsonArray())).getAsJsonArray("next").add(d.deepCopy());
            JsonArray list = new JsonArray();
            groups.values().forEach(list::add);
            return obj("list", list);
        });
        s.on("doctors/getDepartmentDoctors", r -> {
            int dep = r.num("department_id2");
            String q = r.opt("search", "").trim();
            return obj("list", arr(rows(s, "doctors", d -> n(d, "department_id2") == dep && str(d, "username").contains(q)), Clinic::brief));
        });
        s.on("index/getGoodDoctorsList", r -> obj("list", arr(rows(s, "doctors", d -> n(d, "is_good") == 1), Clinic::brief)));
        s.on("index/getGoodDoctorsListMore", r -> page(r, rows(s, "doctors", d -> n(d, "is_good") == 1), Clinic::brief));
        s.on("Doctors/searchDepartment", r -> {
            String q = r.opt("search", "").trim();
            List<JsonObject> found = rows(s, "doctors", d -> str(d, "username").contains(q)
                    || str(s.find("departments", x -> n(x, "department_id2") == n(d, "department_id2")), "department_name2").contains(q)
                    || str(s.byId("hospitals", n(d, "hospital_id")), "name").contains(q));
            JsonArray out = new JsonArray();
            out.add(obj("search", q, "doctors", arr(found, Clinic::brief)));
            return out;
        });
        s.on("doctors/getDoctorsInfo", r -> {
            JsonObject d = row(s, "doctors", r.num("id"), "医生不存在"), info = brief(d);
            for (String k : new String[]{"areas_of_expertise", "content", "scroll_images"}) if (d.has(k)) info.add(k, d.get(k).deepCopy());
            info.addProperty("is_collect", collect(s, r.user, id(d)) == null ? 1 : 2);
            return obj("info", info);
        });
        s.on("College/doctorCollect", r -> {
            JsonObject me = r.me(), d = row(s, "doctors", r.num("doctor_id"), "医生不存在"), c = collect(s, me, id(d));
            if (c != null) s.table("doctor_collects").remove(c);
            else s.insert("doctor_collects", obj("user_id", id(me), "doctor_id", id(d), "createtime", now()));
            r.msg = c != null ? "已取消收藏" : "收藏成功";
            return null;
        });
        s.on("doctors/UserReservationComm", r -> {
            int doc = r.num("doctors_id");
            return page(r, newest(rows(s, "doctor_comments", c -> n(c, "doctors_id") == doc)), c -> obj("id", id(c),
                    "user", pick(c, "nickname", "avatar"), "startime", str(c, "createtime"), "star", n(c, "star"), "star_desc", str(c, "star_desc"), "is_star", 1));
        });

        // ---- doctors' posts ----
        s.on("Apply/getUserArticle", r -> {
            int doc = r.num("doctor_id");
            return page(r, newest(rows(s, "doctor_articles", a -> n(a, "doctor_id") == doc && (n(a, "state") == 1 || owns(s, r.user, a)))),
                    a -> obj("id", id(a), "title", str(a, "title"), "createtime", str(a, "createtime"), "number", n(a, "look_count"), "article_like", likes(s, a)));
        });
        s.on("Apply/getArticleDetail", r -> {
            JsonObject a = row(s, "doctor_articles", r.num("article_id"), "文章不存在");
            a.addProperty("look_count", n(a, "look_count") + 1);
            JsonObject out = pick(a, "id", "title", "type", "content", "image", "images", "look_count", "state", "createtime");
            int comments = rows(s, "article_comments", c -> n(c, "doctor_article_id") == id(a)).size();
            out.addProperty("article_like", likes(s, a));
            out.addProperty("is_like", like(s, r.user, a) == null ? 1 : 2);
            out.addProperty("number", n(a, "look_count"));
            out.add("Moneynum", a.has("moneynum") ? a.get("moneynum").deepCopy() : new JsonPrimitive(0));
            out.addProperty("CommNum", comments);
            return out;
        });
        s.on("Apply/articleLike", r -> {
            JsonObject me = r.me(), a = row(s, "doctor_articles", r.num("article_id"), "文章不存在"), l = like(s, me, a);
            if (l != null) s.table("article_likes").remove(l);
            else s.insert("article_likes", obj("article_id", id(a), "user_id", id(me)));
            r.msg = l != null ? "已取消点赞" : "点赞成功";
            return null;
        });
        s.on("Apply/articleDelete", r -> {
            s.table("doctor_articles").remove(own(s, r));
            r.msg = "删除成功";
            return null;
        });
        s.on("Apply/article_hide", r -> {
            JsonObject a = own(s, r);
            a.addProperty("state", n(a, "state") == 1 ? 2 : 1);
            r.msg = n(a, "state") == 1 ? "已显示" : "已隐藏";
            return null;
        });
        College.comments(s, "Apply/DoctorArticleCommlist", "Apply/addDoctorArticleComm", "Apply/delDoctorArticleComm", "article_comments", "doctor_articles",
                "doctor_article_id", "文章不存在");

        // ---- medical record, paid consultations ----
        s.on("user/userCaseInfo", r -> {
            JsonObject me = r.me(), c = s.find("user_cases", x -> n(x, "user_id") == id(me));
            JsonObject out = new JsonObject();
            for (String k : CASE) out.addProperty(k, str(c, k));
            out.add("material", c != null ? c.get("material").deepCopy() : new JsonArray());
            return out;
        });
        s.on("user/userCase", r -> {
            JsonObject me = r.me(), c = s.find("user_cases", x -> n(x, "user_id") == id(me));
            setCase(r, c != null ? c : s.insert("user_cases", obj("user_id", id(me))));
            r.msg = "保存成功";
            return null;
        });
        s.on("Doctors/getcase", r -> {
            setCase(r, mine(s, r, "reservations", "id"));
            r.msg = "提交成功";
            return null;
        });
        BackendServer.Handler advisory = r -> {
            JsonObject me = r.me(), d = row(s, "doctors", r.num("doctors_id"), "医生不存在");
            JsonObject a = obj("user_id", id(me), "doctors_id", id(d), "diagnosis", "", "status", 1, "is_reminder", 1, "reminder", 0, "createtime", now());
            setCase(r, a);
            a.add("images", split(r.opt("images", r.opt("material", ""))));
            s.insert("advisories", a);
            JsonObject o = order(s, me, "advisory", id(a), str(d, "advisory"), r.num("mode"));
            a.addProperty("order_sn", str(o, "order_sn"));
            r.msg = "提交成功";
            return pay(o);
        };
        s.on("doctors/addUserCaseAdvisory", advisory);
        s.on("doctors/DoctorsAdvisoryIsShift", advisory);
        s.on("order/orderSn", r -> {
            String sn = r.str("order_sn");
            JsonObject me = r.me(), o = s.find("orders", x -> sn.equals(str(x, "order_sn")));
            if (o == null || n(o, "user_id") != id(me)) throw new BackendServer.Fail("订单不存在");
            return n(o, "pay_status") == 1 ? 1 : 0;
        });

        // ---- appointments ----
        s.on("doctors/getDoctorsReserveList", r -> {
            int doc = r.num("id"), week = r.num("week"), type = r.num("type");
            String date = dateOf(week);
            JsonArray am = new JsonArray(), pm = new JsonArray();
            for (JsonObject x : rows(s, "slots", x -> n(x, "doctors_id") == doc && has(x, "weeks", week) && has(x, "types", type)))
                (str(x, "starTime").compareTo("12:00") < 0 ? am : pm).add(obj("id", id(x), "starTime", str(x, "starTime"), "endTime", str(x, "endTime"),
                        "is_check", taken(s, id(x), date) ? 0 : 1, "date", date));
            return obj("morning", am, "afternoon", pm);
        });
        s.on("doctors/getDoctorsReserveUser", r -> {
            JsonObject d = row(s, "doctors", r.num("doctors_id"), "医生不存在"), x = slot(s, r, d);
            return obj("doctorsInfo", brief(d), "reservationInfo", r.str("date") + " " + WEEK[Math.max(0, Math.min(7, r.num("week")))]
                    + " " + str(x, "starTime") + "-" + str(x, "endTime"));
        });
        s.on("doctors/addDoctorsReserve", r -> {
            JsonObject me = r.me(), d = row(s, "doctors", r.num("doctors_id"), "医生不存在"), x = slot(s, r, d);
            int week = r.num("week"), type = r.num("type");
            String date = r.str("date");
            LocalDate day;
            try { day = LocalDate.parse(date); } catch (RuntimeException e) { throw new BackendServer.Fail("日期格式不正确"); }
            if (day.getDayOfWeek().getValue() != week || day.isBefore(LocalDate.now()) || !has(x, "weeks", week) || !has(x, "types", type))
                throw new BackendServer.Fail("该时段不可预约");
            if (taken(s, id(x), date)) throw new BackendServer.Fail("该时段已被预约");
            JsonObject res = s.insert("reservations", obj("user_id", id(me), "doctors_id", id(d), "sel_id", id(x), "type", type, "week", week,
                    "appointment_date", date, "starttime", str(x, "starTime"), "endtime", str(x, "endTime"), "site", 0, "status", 1, "pay_status", 0,
                    "room_id", 0, "remark", "", "createtime", now()));
            JsonObject o = order(s, me, "reserve", id(res), str(d, "inquiry"), r.num("mode"));
            res.addProperty("order_sn", str(o, "order_sn"));
            JsonObject out = pay(o);
            out.add("data", obj("id", id(res)));
            r.msg = "预约成功";
            return out;
        });
        s.on("doctors/getUserReservationList", r -> {
            JsonObject me = r.me();
            String date = r.opt("date", "");
            return page(r, newest(rows(s, "reservations", x -> n(x, "user_id") == id(me) && (date.isEmpty() || date.equals(str(x, "appointment_date"))))), x -> {
                JsonObject o = pick(x, "id", "site", "status", "pay_status", "type", "appointment_date", "starttime", "endtime");
                o.add("doctors", pick(s.byId("doctors", n(x, "doctors_id")), "id", "username", "avatar", "user_id"));
                JsonObject c = consultation(s, x);
                if (c != null) o.add("userConsultation", pick(c, "id", "pay_status", "status"));
                if (advice(s, x) != null) o.add("advice", obj("user_reservation_id", id(x)));
                return o;
            });
        });
        s.on("Doctors/userReservation", r -> {
            JsonObject x = mine(s, r, "reservations", "id");
            if (n(x, "pay_status") != 1) throw new BackendServer.Fail("预约未支付");
            if (n(x, "room_id") == 0) x.addProperty("room_id", 100000 + id(x));
            return obj("room_id", n(x, "room_id"));
        });

        // ---- multi-doctor consultation (会诊) ----
        s.on("doctors/userConsultationinfo", r -> {
            JsonObject c = consultation(s, mine(s, r, "reservations", "user_reservation_id"));
            if (c == null) throw new BackendServer.Fail("暂无会诊信息");
            JsonObject uc = c.deepCopy();
            if (str(uc, "diagnosis").isEmpty()) uc.remove("diagnosis");
            return obj("UserConsultation", uc, "doctors", brief(s.byId("doctors", n(c, "doctors_id2"))));
        });
        s.on("doctors/userConsultationpay", r -> {
            JsonObject me = r.me(), c = consultation(s, mine(s, r, "reservations", "user_reservation_id"));
            if (c == null) throw new BackendServer.Fail("暂无会诊信息");
            if (n(c, "pay_status") == 1) throw new BackendServer.Fail("会诊已支付");
            JsonObject o = order(s, me, "consultation", id(c), str(c, "money"), r.num("mode"));
            c.addProperty("order_sn", str(o, "order_sn"));
            return pay(o);
        });
        s.on("doctors/getDoctorsReservationInfo", r -> {
            r.me();
            JsonObject x = row(s, "reservations", r.num("id"), "预约不存在"), u = s.byId("users", n(x, "user_id"));
            JsonObject info = pick(x, "chief_complaint", "history_of_present_illness", "past_history", "remark", "material", "user_id");
            info.addProperty("avatar", str(u, "avatar"));
            info.addProperty("nickname", str(u, "nickname"));
            return obj("info", info);
        });
        s.on("doctors/userConsultation", r -> {
            r.me();
            JsonObject x = row(s, "reservations", r.num("user_reservation_id"), "预约不存在"), d2 = row(s, "doctors", r.num("doctors_id2"), "医生不存在");
            if (consultation(s, x) != null) throw new BackendServer.Fail("该预约已发起会诊");
            JsonObject c = obj("user_reservation_id", id(x), "user_id", n(x, "user_id"), "doctors_id", n(x, "doctors_id"), "doctors_id2", id(d2),
                    "money", str(d2, "inquiry"), "pay_status", 0, "status", 0, "remark", r.opt("remark", str(x, "remark")), "createtime", System.currentTimeMillis() / 1000);
            for (String k : CASE) c.addProperty(k, r.opt(k, str(x, k)));
            c.add("material", x.has("material") ? x.get("material").deepCopy() : new JsonArray());
            s.insert("user_consultations", c);
            r.msg = "会诊已发起";
            return null;
        });

        // ---- image/text consultations (咨询) ----
        s.on("doctors/getUserDoctorsAdvisoryList", r -> {
            JsonObject me = r.me();
            int status = r.num("status");
            return page(r, newest(rows(s, "advisories", a -> n(a, "user_id") == id(me) && n(a, "status") == status)),
                    a -> pick(a, "id", "doctors_id", "status", "is_reminder", "reminder", "chief_complaint", "createtime"));
        });
        s.on("Doctors/reminder", r -> {
            JsonObject a = mine(s, r, "advisories", "id");
            if (n(a, "status") != 1 || n(a, "is_reminder") != 1) throw new BackendServer.Fail("当前不可催单");
            if (n(a, "reminder") == 1) throw new BackendServer.Fail("已催单");
            a.addProperty("reminder", 1);
            r.msg = "已催单";
            return null;
        });
        s.on("doctors/getDoctorsAdvisoryInfo", r -> obj("info",
                pick(mine(s, r, "advisories", "id"), "id", "chief_complaint", "history_of_present_illness", "past_history", "diagnosis", "images")));

        // ---- doctor's advice (医嘱) ----
        s.on("Doctors/adviceUserlist", r -> {
            JsonObject me = r.me();
            return arr(newest(rows(s, "advices", a -> n(a, "user_id") == id(me))), a -> {
                JsonObject d = s.byId("doctors", n(a, "doctors_id")), x = s.byId("reservations", n(a, "user_reservation_id"));
                return obj("id", n(a, "user_reservation_id"), "username", str(d, "username"), "avatar", str(d, "avatar"),
                        "createtime", str(a, "createtime"), "site", n(x, "site"));
            });
        });
        s.on("Doctors/adviceUserInfo", r -> {
            int rid = r.num("id"), uid = id(r.me());
            JsonObject a = s.find("advices", x -> n(x, "user_reservation_id") == rid && n(x, "user_id") == uid);
            if (a == null) throw new BackendServer.Fail("无医嘱记录");
            JsonObject out = pick(a, "user_reservation_id", "diagnosis", "advice", "star", "advicePrescription");
            out.addProperty("doctors", str(s.byId("doctors", n(a, "doctors_id")), "signature"));
            return out;
        });
        s.on("Doctors/userReservationStar", r -> {
            JsonObject me = r.me(), x = mine(s, r, "reservations", "id"), a = advice(s, x);
            int star = r.num("star");
            if (star < 1 || star > 5) throw new BackendServer.Fail("请选择评分");
            if (s.find("doctor_comments", c -> n(c, "user_reservation_id") == id(x)) != null) throw new BackendServer.Fail("已经评论过了哦");
            s.insert("doctor_comments", obj("doctors_id", n(x, "doctors_id"), "user_id", id(me), "user_reservation_id", id(x), "nickname", str(me, "nickname"),
                    "avatar", str(me, "avatar"), "star", star, "star_desc", r.opt("star_desc", ""), "createtime", now()));
            if (a != null) a.addProperty("star", star);
            r.msg = "评论成功";
            return null;
        });
    }

    // ---- orders (shared with every area) ----

    /** A new unpaid order in "orders" for the user. */
    static JsonObject order(BackendServer s, JsonObject user, String kind, int refId, String money, int mode) {
        JsonObject o = s.insert("orders", obj("user_id", id(user), "kind", kind, "ref_id", refId, "money", money, "mode", mode, "pay_status", 0, "createtime", now()));
        o.addProperty("order_sn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", id(o)));
        return o;
    }

    /** {order_sn, info}: info is the WeChat Pay request (mode 1) or the Alipay order string (otherwise). */
    static JsonObject pay(JsonObject o) {
        String sn = str(o, "order_sn");
        JsonElement info = n(o, "mode") == 1
                ? obj("appid", "", "partnerid", "", "prepayid", sn, "noncestr", sn, "timestamp", System.currentTimeMillis() / 1000, "sign", "", "order_sn", sn)
                : new JsonPrimitive("out_trade_no=" + sn + "&total_amount=" + str(o, "money") + "&subject=" + str(o, "kind"));
        return obj("order_sn", sn, "info", info);
    }

    // ---- helpers ----

    static JsonObject brief(JsonObject d) {
        JsonObject o = pick(d, "id", "user_id", "username", "avatar", "position", "introduction", "label", "is_confirm", "advisory", "inquiry", "hospital_id", "department_id2");
        o.addProperty("doctor_id", id(d));
        o.add("user", obj("nickname", str(d, "username"), "avatar", str(d, "avatar")));
        return o;
    }

    static JsonObject slot(BackendServer s, BackendServer.Req r, JsonObject doctor) {
        JsonObject x = s.byId("slots", r.num("sel_id"));
        if (x == null || n(x, "doctors_id") != id(doctor)) throw new BackendServer.Fail("请选择预约时段");
        return x;
    }

    static boolean taken(BackendServer s, int slot, String date) {
        return s.find("reservations", x -> n(x, "sel_id") == slot && date.equals(str(x, "appointment_date")) && n(x, "status") == 1) != null;
    }

    /** The date of the given weekday (1 = Monday ... 7 = Sunday) within the coming seven days. */
    static String dateOf(int week) {
        if (week < 1 || week > 7) throw new BackendServer.Fail("参数错误 week");
        LocalDate d = LocalDate.now();
        while (d.getDayOfWeek().getValue() != week) d = d.plusDays(1);
        return d.toString();
    }

    static JsonObject consultation(BackendServer s, JsonObject reservation) {
        return s.find("user_consultations", c -> n(c, "user_reservation_id") == id(reservation));
    }

    static JsonObject advice(BackendServer s, JsonObject reservation) {
        return s.find("advices", a -> n(a, "user_reservation_id") == id(reservation));
    }

    static JsonObject collect(BackendServer s, JsonObject user, int doctor) {
        return user == null ? null : s.find("doctor_collects", c -> n(c, "user_id") == id(user) && n(c, "doctor_id") == doctor);
    }

    static JsonObject like(BackendServer s, JsonObject user, JsonObject article) {
        return user == null ? null : s.find("article_likes", l -> n(l, "user_id") == id(user) && n(l, "article_id") == id(article));
    }

    static int likes(BackendServer s, JsonObject article) {
        return rows(s, "article_likes", l -> n(l, "article_id") == id(article)).size();
    }

    static boolean owns(BackendServer s, JsonObject user, JsonObject article) {
        return user != null && n(s.byId("doctors", n(article, "doctor_id")), "user_id") == id(user);
    }

    /** The article named by article_id, if it is the logged-in doctor's own. */
    static JsonObject own(BackendServer s, BackendServer.Req r) {
        JsonObject a = row(s, "doctor_articles", r.num("article_id"), "文章不存在");
        if (!owns(s, r.me(), a)) throw new BackendServer.Fail("无权操作");
        return a;
    }

    static void setCase(BackendServer.Req r, JsonObject into) {
        into.addProperty("chief_complaint", r.str("chief_complaint"));
        into.addProperty("history_of_present_illness", r.opt("history_of_present_illness", ""));
        into.addProperty("past_history", r.opt("past_history", ""));
        into.add("material", split(r.opt("material", "")));
    }

    static JsonArray split(String csv) {
        JsonArray a = new JsonArray();
        for (String x : csv.split(",")) if (!x.trim().isEmpty()) a.add(x.trim());
        return a;
    }

    static JsonObject row(BackendServer s, String table, int id, String missing) {
        JsonObject o = s.byId(table, id);
        if (o == null) throw new BackendServer.Fail(missing);
        return o;
    }

    /** The row of `table` whose id is the request's `key`, if it belongs to the logged-in user. */
    static JsonObject mine(BackendServer s, BackendServer.Req r, String table, String key) {
        JsonObject o = s.byId(table, r.num(key));
        if (o == null || n(o, "user_id") != id(r.me())) throw new BackendServer.Fail("记录不存在");
        return o;
    }

    static List<JsonObject> rows(BackendServer s, String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonObject> newest(List<JsonObject> l) {
        l.sort(Comparator.comparing((JsonObject o) -> str(o, "createtime")).thenComparing(o -> n(o, "id")).reversed());
        return l;
    }

    static List<JsonObject> first(List<JsonObject> l, int max) { return l.subList(0, Math.min(max, l.size())); }

    static JsonArray arr(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(f.apply(o));
        return a;
    }

    /** One page as the app's paged beans read it; `size` defaults to 10. */
    static JsonObject page(BackendServer.Req r, List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        int page = Math.max(1, (int) Double.parseDouble(r.opt("page", "1"))), size = Math.max(1, (int) Double.parseDouble(r.opt("size", "10")));
        return obj("total", l.size(), "per_page", size, "current_page", page, "last_page", Math.max(1, (l.size() + size - 1) / size),
                "data", arr(l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size)), f));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src != null && src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    static boolean has(JsonObject o, String k, int v) {
        for (JsonElement e : o.getAsJsonArray(k)) if (e.getAsInt() == v) return true;
        return false;
    }

    static int n(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsInt() : 0;
    }

    static int id(JsonObject o) { return n(o, "id"); }

    static String str(JsonObject o, String k) { return o == null ? "" : BackendServer.s(o, k); }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
}
