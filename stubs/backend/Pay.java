// Part of the backend stand-in (see BackendServer): payment of any order (Order/payOrder) and picture uploads (Common/uploadArr), served back.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Pay {
    /** Uploaded files by their path under the server, e.g. "uploads/3_1_a.jpg". */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    static void register(BackendServer s) {
        s.on("Order/payOrder", r -> {
            String sn = r.str("order_sn");
            JsonObject me = r.me(), o = s.find("orders", x -> sn.equals(BackendServer.s(x, "order_sn")));
            if (o == null || Clinic.n(o, "user_id") != Clinic.id(me)) throw new BackendServer.Fail("订单不存在");
            if (Clinic.n(o, "pay_status") == 1) throw new BackendServer.Fail("订单已支付");
            o.addProperty("mode", r.num("mode"));
            return Clinic.pay(o);
        });
        s.on("Common/uploadArr", r -> {
            if (r.files.isEmpty()) throw new BackendServer.Fail("请选择文件");
            List<String> names = new ArrayList<>(r.files.keySet());
            names.sort((a, b) -> Integer.compare(index(a), index(b)));
            StringBuilder urls = new StringBuilder();
            for (String name : names) {
                String path = "uploads/" + (FILES.size() + 1) + "_" + name.replaceAll("[^\\w.-]", "_");
                FILES.put(path, r.files.get(name));
                urls.append(urls.length() == 0 ? "" : ",").append(BackendServer.BASE).append(path);
            }
            r.msg = "上传成功";
            JsonObject out = new JsonObject();
            out.addProperty("url", urls.toString());
            return out;
        });
    }

    /** The order of a part: its filename starts with "{i}_". */
    static int index(String filename) {
        try { return Integer.parseInt(filename.substring(0, filename.indexOf('_'))); } catch (RuntimeException e) { return 0; }
    }
}
