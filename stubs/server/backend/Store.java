/* Stand-in of the app's backend: its store (the seed data of backend/seed.json plus what requests change) and the shapes it answers in. */
package backend;

import backend.Req.Fail;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Store {
    static final long H = 3600_000L, DAY = 24 * H;
    final JSONObject seed;
    final long today0;
    /** by phone, and by token */
    final Map<String, JSONObject> users = new HashMap<>(), tokens = new HashMap<>();
    /** the last verification code issued, by phone */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final JSONArray orders = new JSONArray(), pays = new JSONArray(), attempts = new JSONArray(), feedback = new JSONArray();
    /** seeded, so a run of the start command issues the same verification codes in the same order (a script can type them) */
    final Random rnd = new Random(5);
    private int seq = 1000;

    Store(JSONObject seed) {
        this.seed = seed;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        today0 = c.getTimeInMillis();
        for (JSONObject g : each(list("goods"))) stamp(g, "comments");
        for (JSONObject l : each(list("lives"))) stamp(l, "asks");
    }

    private void stamp(JSONObject o, String key) {
        if (!o.containsKey(key)) o.put(key, new JSONArray());
        for (JSONObject c : each(o.getJSONArray(key))) {
            c.put("t", now() - c.getLongValue("ago") * H);
            c.put("liked", new JSONArray());
        }
    }

    String id() {
        return String.valueOf(++seq);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String date(long t, String f) {
        return new SimpleDateFormat(f).format(new Date(t));
    }

    static boolean isToday(long t) {
        return date(t, "yyyyMMdd").equals(date(now(), "yyyyMMdd"));
    }

    JSONArray list(String k) {
        return seed.getJSONArray(k);
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> each(JSONArray a) {
        return (List<JSONObject>) (List<?>) a;
    }

    /** The entry of a whose field key is id, or code 202. */
    static JSONObject one(JSONArray a, String key, String id) {
        for (JSONObject o : each(a)) if (o.getString(key).equals(id)) return o;
        throw new Fail("202", "内容不存在或已下架");
    }

    JSONObject one(String list, String key, String id) {
        return one(list(list), key, id);
    }

    /** A user's own entry of a (orders, attempts, cards...) by id. */
    static JSONObject mine(JSONArray a, String key, String id, JSONObject u) {
        JSONObject o = one(a, key, id);
        if (!u.getString("phone").equals(o.getString("uid"))) throw new Fail("202", "内容不存在或已下架");
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** A copy of the fields named (space-separated) of src. */
    static JSONObject pick(JSONObject src, String keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys.split(" ")) o.put(k, src.get(k));
        return o;
    }

    /** Page page (from 1) of size entries; page 0 (not sent) is the whole list. */
    static JSONArray page(List<?> all, int page, int size) {
        JSONArray a = new JSONArray();
        int from = Math.min((page - 1) * size, all.size());
        a.addAll(page <= 0 ? all : all.subList(from, Math.min(from + size, all.size())));
        return a;
    }

    /** A filter: nothing asked, or the value asked. */
    static boolean eq(String asked, Object have) {
        return asked == null || asked.equals(String.valueOf(have));
    }

    static String s(Object o) {
        return String.valueOf(o);
    }

    static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Goods of an order type: "2" a live class, else a course. */
    JSONObject item(String type, String id) {
        return "2".equals(type) ? one("lives", "live_id", id) : one("goods", "goods_id", id);
    }

    static int price(String type, JSONObject g) {
        return g.getIntValue("2".equals(type) ? "live_price" : "current_price");
    }

    static boolean has(JSONObject u, String type, String id) {
        return u != null && u.getJSONArray("bought").contains(type + ":" + id);
    }

    int buyNum(String type, String id, JSONObject g) {
        int n = g.getIntValue("buy_num");
        for (JSONObject o : each(orders))
            if (o.getString("order_type").equals(type) && o.getString("goods_id").equals(id) && o.getString("order_status").equals("1")) n++;
        return n;
    }

    static List<JSONObject> videos(JSONObject g) {
        List<JSONObject> v = new ArrayList<>();
        for (JSONObject c : each(g.getJSONArray("chapters"))) v.addAll(each(c.getJSONArray("videos")));
        return v;
    }

    JSONObject goods(JSONObject g) {
        JSONObject o = pick(g, "goods_id title cover current_price original_price");
        o.put("buy_num", s(buyNum("1", g.getString("goods_id"), g)));
        o.put("video_num", s(videos(g).size()));
        return o;
    }

    JSONObject live(JSONObject l, JSONObject u) {
        String id = l.getString("live_id"), hm = l.getString("hour");
        int day = l.getIntValue("day");
        long at = today0 + day * DAY + Integer.parseInt(hm.substring(0, 2)) * H + Integer.parseInt(hm.substring(3)) * 60_000L;
        String when = date(at, "yyyy-MM-dd HH:mm"), stream = "~/files/video/live" + id + ".mp4";
        JSONObject o = pick(l, "live_id live_title profession_id direction_id teacher_name live_price review_price");
        o.putAll(obj("live_time", when, "open_time", when, "time", date(at, "MM-dd HH:mm"), "end_time", date(at + 2 * H, "yyyy-MM-dd HH:mm"),
                "month", date(at, "M"), "day", date(at, "d"), "live_status", day > 0 ? "0" : day == 0 ? "1" : "2",
                "status", u != null && u.getJSONArray("booked").contains(id) ? "2" : "1", "isbuy", has(u, "2", id) ? "1" : "0",
                "live_banner", "~/files/live.png", "details", "~/live/" + id, "review_video_id", "r" + id, "live_url", "",
                "stream_name", "live" + id, "app_name", "wk", "url", stream, "url_m3u8", stream, "url_flv", stream,
                "free_time", 5, "is_display", "1", "is_delete", "0"));
        return o;
    }

    /** u's new course comment or live-class question, put first in list; nobody has liked it yet. */
    JSONObject addComment(JSONArray list, JSONObject u, String content) {
        JSONObject c = obj("id", id(), "uid", u.get("phone"), "username", u.get("username"), "avatars", u.get("avatars"),
                "content", content, "t", now(), "like", 0, "liked", new JSONArray());
        list.add(0, c);
        return c;
    }

    /** A course comment or a live-class question; admire is 0 when u liked it, else 1 (as the app reads it). */
    static JSONObject comment(JSONObject c, JSONObject u) {
        long t = c.getLongValue("t");
        JSONObject o = pick(c, "id uid username content comment_admin r_content live_id");
        o.putAll(obj("avatars", c.containsKey("avatars") ? c.get("avatars") : "~/files/avatar.png", "add_time", s(t / 1000),
                "add_time_cn", date(t, "yyyy-MM-dd HH:mm"), "like_num", s(c.getIntValue("like") + c.getJSONArray("liked").size()),
                "admire", u != null && c.getJSONArray("liked").contains(u.getString("phone")) ? 0 : 1));
        return o;
    }

    static void like(JSONObject c, JSONObject u, String method) {
        JSONArray liked = c.getJSONArray("liked");
        liked.remove(u.getString("phone"));
        if ("add".equals(method)) liked.add(u.getString("phone"));
    }

    /** How long paper p is open for u: null closed, "" for good (free, or a course of its major bought), else until when (a card or a share). */
    String open(JSONObject u, JSONObject p) {
        if ("1".equals(p.getString("free"))) return "";
        if (u == null) return null;
        String major = p.getString("major_id");
        for (JSONObject g : each(list("goods")))
            if (g.getString("profession_id").equals(major) && has(u, "1", g.getString("goods_id"))) return "";
        long until = u.getLongValue("shareAt") + DAY;
        for (JSONObject c : each(u.getJSONArray("cards")))
            if (major.equals(c.getString("major"))) until = Math.max(until, c.getLongValue("until"));
        return until > now() ? date(until, "yyyy-MM-dd HH:mm") : null;
    }

    List<JSONObject> children(JSONObject p) {
        List<JSONObject> c = new ArrayList<>();
        for (JSONObject o : each(list("papers"))) if (p.getString("id").equals(o.getString("parent"))) c.add(o);
        return c;
    }

    /** The questions of a paper; a chapter's are those of its sections. */
    List<JSONObject> questions(JSONObject p) {
        List<JSONObject> q = new ArrayList<>();
        if (p.containsKey("q")) for (Object id : p.getJSONArray("q")) q.add(one("questions", "id", s(id)));
        else for (JSONObject c : children(p)) q.addAll(questions(c));
        return q;
    }

    /** A question as ExamDeDeBean reads it (its image, if any, in question_img): std_answer Base64-encoded for a new paper, plain in a past attempt. */
    static JSONObject question(JSONObject q, String examId, boolean encoded) {
        JSONObject o = pick(q, "id question answer type_id analysis score");
        o.putAll(obj("exam_id", examId, "std_answer", encoded ? base64(q.getString("std")) : q.getString("std"),
                "parent_id", "0", "question_img", q.getString("img") == null ? "" : q.get("img"), "analysis_img", "", "case_content", ""));
        return o;
    }

    /** Questions of p whose latest answer by u was right, given at p, at its chapter or at one of its sections. */
    int right(JSONObject u, JSONObject p) {
        if (u == null) return 0;
        Map<String, Boolean> latest = new HashMap<>();
        String id = p.getString("id");
        for (JSONObject a : each(attempts)) {
            String at = a.getString("exam_id");
            if (!a.getString("uid").equals(u.getString("phone"))
                    || !(at.equals(id) || at.equals(p.getString("parent")) || id.equals(one("papers", "id", at).getString("parent")))) continue;
            for (String k : new String[]{"right_ids", "wrong_ids"})
                for (String q : a.getString(k).split(",")) latest.put(q, k.equals("right_ids"));
        }
        int n = 0;
        for (JSONObject q : questions(p)) if (Boolean.TRUE.equals(latest.get(q.getString("id")))) n++;
        return n;
    }

    JSONObject paper(JSONObject p, JSONObject u) {
        String open = open(u, p);
        List<JSONObject> q = questions(p);
        int total = 0, uses = p.getIntValue("use_num"), right = right(u, p);
        for (JSONObject o : q) total += o.getIntValue("score");
        for (JSONObject a : each(attempts)) if (a.getString("exam_id").equals(p.getString("id"))) uses++;
        JSONObject o = pick(p, "id title year major_id course_id kind_id parent");
        o.putAll(obj("if_buy", open == null ? "0" : "1", "valid_time", open == null ? "" : open, "use_num", s(uses),
                "total_score", s(total), "num", s(q.size()), "all_num", s(q.size()), "right_num", s(right),
                "right_percent", q.isEmpty() ? 0 : right * 100 / q.size()));
        return o;
    }
}
