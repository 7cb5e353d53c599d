// Part of the backend stand-in (see BackendServer): the college: categories, courses, search, likes, favourites, comments and tips.
// Tips (College/zendMoney on a course, Apply/zendMoney on a doctor's post) are unpaid orders in Clinic's shared "orders" table.
package backend;

import com.google.gson.JsonObject;

import static backend.Clinic.*;

class College {
    static void register(BackendServer s) {
        s.on("College/getCollegeCate", r -> obj("list", arr(rows(s, "college_cates", x -> true), x -> x.deepCopy())));
        s.on("College/getCollege", r -> {
            int cate = r.num("cate_id");
            return page(r, newest(rows(s, "colleges", x -> n(x, "cate_id") == cate)), College::brief);
        });
        s.on("College/search", r -> {
            String q = r.str("search");
            return page(r, newest(rows(s, "colleges", x -> str(x, "title").contains(q) || str(x, "introduce").contains(q))), College::brief);
        });
        s.on("College/getCollegeDetail", r -> {
            JsonObject c = row(s, "colleges", r.num("id"), "课程不存在");
            c.addProperty("look_count", n(c, "look_count") + 1);
            JsonObject out = pick(c, "id", "title", "type", "image", "images", "file", "introduce", "look_count", "like_count", "createtime");
            int comments = rows(s, "college_comments", x -> n(x, "college_id") == id(c)).size();
            double money = n(c, "moneynum");
            for (JsonObject o : rows(s, "orders", o -> "college_gift".equals(str(o, "kind")) && n(o, "ref_id") == id(c) && n(o, "pay_status") == 1))
                money += Double.parseDouble(str(o, "money"));
            out.addProperty("college_cate_id", n(c, "cate_id"));
            out.addProperty("is_like", mark(s, "college_likes", r.user, c) == null ? 1 : 2);
            out.addProperty("is_collect", mark(s, "college_collects", r.user, c) == null ? 1 : 2);
            out.addProperty("collNum", comments);
            out.addProperty("CommNum", comments);
            out.addProperty("Moneynum", money);
            return out;
        });
        s.on("College/getCollegeLike", r -> {
            JsonObject me = r.me(), c = row(s, "colleges", r.num("college_id"), "课程不存在"), l = mark(s, "college_likes", me, c);
            if (l != null) s.table("college_likes").remove(l);
            else s.insert("college_likes", obj("college_id", id(c), "user_id", id(me)));
            c.addProperty("like_count", Math.max(0, n(c, "like_count") + (l != null ? -1 : 1)));
            r.msg = l != null ? "已取消点赞" : "点赞成功";
            return null;
        });
        s.on("College/getCollect", r -> {
            JsonObject me = r.me(), c = row(s, "colleges", r.num("college_id"), "课程不存在"), f = mark(s, "college_collects", me, c);
            if (f != null) s.table("college_collects").remove(f);
            else s.insert("college_collects", obj("user_id", id(me), "college_id", id(c)));
            r.msg = f != null ? "已取消收藏" : "收藏成功";
            return null;
        });
        comments(s, "College/CollegeCommlist", "college/addCollegeComm", "college/delCollegeComm", "college_comments", "colleges", "college_id", "课程不存在");
        s.on("College/zendMoney", r -> tip(s, r, "colleges", "college_gift", "课程不存在"));
        s.on("Apply/zendMoney", r -> tip(s, r, "doctor_articles", "article_gift", "文章不存在"));
    }

    static JsonObject brief(JsonObject c) {
        return pick(c, "id", "title", "introduce", "image", "type", "look_count", "like_count");
    }

    /** The user's like / favourite row of the course, if any. */
    static JsonObject mark(BackendServer s, String table, JsonObject user, JsonObject c) {
        return user == null ? null : s.find(table, x -> n(x, "user_id") == id(user) && n(x, "college_id") == id(c));
    }

    /** A comment list, its add and its delete (own comments only) on the rows of a parent table, such as courses. */
    static void comments(BackendServer s, String list, String add, String del, String table, String parents, String key, String missing) {
        s.on(list, r -> {
            int parent = r.num("id");
            return page(r, newest(rows(s, table, c -> n(c, key) == parent)), c -> obj("id", id(c),
                    "user", pick(c, "nickname", "avatar"), "startime", str(c, "createtime"), "comment", str(c, "comment"), "user_id", n(c, "user_id")));
        });
        s.on(add, r -> {
            JsonObject me = r.me(), p = row(s, parents, r.num(key), missing);
            s.insert(table, obj(key, id(p), "user_id", id(me), "nickname", str(me, "nickname"),
                    "avatar", str(me, "avatar"), "comment", r.str("comment"), "createtime", now()));
            r.msg = "评论成功";
            return null;
        });
        s.on(del, r -> {
            JsonObject c = row(s, table, r.num("id"), "评论不存在");
            if (n(c, "user_id") != id(r.me())) throw new BackendServer.Fail("只能删除自己的评论");
            s.table(table).remove(c);
            r.msg = "删除成功";
            return null;
        });
    }

    /** A tip: a new unpaid order for `money` on the row `id` of `table`, answered as the payment SDK is handed it. */
    static JsonObject tip(BackendServer s, BackendServer.Req r, String table, String kind, String missing) {
        JsonObject me = r.me(), x = row(s, table, r.num("id"), missing);
        return pay(order(s, me, kind, id(x), String.valueOf(r.num("money")), r.num("mode")));
    }
}
