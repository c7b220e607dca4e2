/* Stand-in of the app's backend: the region, course, home, banner, video, comment and live-class endpoints. */
package backend;

import backend.Req.Fail;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.each;
import static backend.Store.eq;
import static backend.Store.has;
import static backend.Store.now;
import static backend.Store.obj;
import static backend.Store.pick;
import static backend.Store.s;

final class CourseApi {
    private static final Comparator<JSONObject> NEWEST = Comparator.comparingLong(o -> -o.getLongValue("t"));

    private CourseApi() {
    }

    /** data: [{region_id, region_name, region_code}] */
    static Object region(Req r) {
        return r.s.list("regions");
    }

    static Object profession(Req r) {
        JSONArray a = new JSONArray();
        for (JSONObject p : each(r.s.list("professions")))
            if (r.get("region_id") == null || p.getJSONArray("regions").contains(r.get("region_id")))
                a.add(pick(p, "profession_id profession_name icon course_direction"));
        return a;
    }

    /** Saves the chosen region and profession on the signed-in user (a visitor's choice stays in the app). */
    static Object goodsChange(Req r) {
        JSONObject p = r.s.one("professions", "profession_id", r.need("profession_id")), u = r.who();
        if (r.get("region_id") != null && !p.getJSONArray("regions").contains(r.get("region_id"))) throw new Fail("202", "该省份暂未开设此专业");
        if (u != null) u.putAll(obj("region_id", r.get("region_id"), "profession_id", p.get("profession_id")));
        return null;
    }

    static Object directionList(Req r) {
        JSONObject p = r.s.one("professions", "profession_id", r.need("profession_id"));
        JSONArray a = new JSONArray();
        for (JSONObject d : each(p.getJSONArray("course_direction")))
            a.add(obj("direction_id", d.get("direction_id"), "direction_name", d.get("direction_name"),
                    "full_name", p.get("profession_name") + "·" + d.get("direction_name"), "sort", s(a.size() + 1)));
        return a;
    }

    /** banner_type 1 home, 2 course tab (for profession_id); page_type "1" a web page (page_url), "2" a course (page_url its goods_id). */
    static Object banner(Req r) {
        JSONArray a = new JSONArray();
        for (JSONObject b : each(r.s.list("banners"))) {
            if (!eq(r.get("banner_type"), b.get("banner_type")) || b.containsKey("profession_id") && !eq(r.get("profession_id"), b.get("profession_id"))) continue;
            JSONObject o = pick(b, "title image_url page_type page_url");
            if (b.getString("page_type").equals("2")) {
                JSONObject g = r.s.one("goods", "goods_id", b.getString("page_url"));
                o.putAll(obj("cover", g.get("cover"), "goods_name", g.get("title")));
            }
            a.add(o);
        }
        return a;
    }

    /** The home config: data {logo, navbar [{key, title, url, icon}], foot [{url}], push: up to 4 courses of profession_id} */
    static Object mainIndex(Req r) {
        JSONObject h = r.s.seed.getJSONObject("home");
        JSONArray push = new JSONArray();
        for (JSONObject g : each(r.s.list("goods"))) if (push.size() < 4 && eq(r.get("profession_id"), g.get("profession_id"))) push.add(r.s.goods(g));
        return obj("logo", h.get("logo"), "navbar", h.get("navbar"), "foot", h.get("foot"), "push", push);
    }

    private static boolean inRegion(Req r, JSONObject g) {
        return g.getString("region_id").equals("0") || eq(r.get("region_id"), g.get("region_id"));
    }

    private static List<JSONObject> match(Req r, String ctype) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : each(r.s.list("goods")))
            if (eq(r.get("profession_id"), g.get("profession_id")) && eq(r.get("direction_id"), g.get("direction_id")) && eq(ctype, g.get("ctype_id")) && inRegion(r, g))
                l.add(r.s.goods(g));
        return l;
    }

    /** The courses of a direction by course type, up to 4 a type (goodsMore has the rest). */
    static Object goodsIndex(Req r) {
        JSONArray a = new JSONArray();
        for (JSONObject t : each(r.s.list("ctypes"))) {
            JSONArray l = Store.page(match(r, t.getString("ctype_id")), 1, 4);
            if (!l.isEmpty()) a.add(obj("course_type_cn", t.get("course_type_cn"), "ctype_id", t.get("ctype_id"), "direction_id", r.get("direction_id"), "goods_lists", l));
        }
        return a;
    }

    static Object goodsMore(Req r) {
        return Store.page(match(r, r.get("ctype_id")), r.num("page"), 10);
    }

    /** method "details" (default), "watch" (chapters and videos) or "comment" (10 a page). */
    static Object goodsPage(Req r) {
        String id = r.need("goods_id"), method = String.valueOf(r.get("method"));
        JSONObject u = r.who(), g = r.s.one("goods", "goods_id", id);
        int bought = has(u, "1", id) ? 1 : 0;
        if (method.equals("watch")) {
            JSONArray lists = new JSONArray();
            for (JSONObject c : each(g.getJSONArray("chapters"))) {
                JSONArray v = new JSONArray();
                for (JSONObject x : each(c.getJSONArray("videos")))
                    v.add(obj("video_id", x.get("video_id"), "v_id", "v" + x.get("video_id"), "v_name", x.get("v_name"), "free", x.get("free"),
                            "mp4_url", "", "cover", g.get("cover"), "size", s(BackendServer.videoSize(x.getString("video_id")))));
                lists.add(obj("course_name", c.get("course_name"), "video_list", v));
            }
            return obj("is_bought", bought, "lists", lists);
        }
        if (method.equals("comment")) {
            List<JSONObject> l = new ArrayList<>(each(g.getJSONArray("comments")));
            l.sort(NEWEST);
            l.replaceAll(c -> Store.comment(c, u));
            return obj("total", l.size(), "lists", Store.page(l, r.num("page"), 10));
        }
        JSONObject o = r.s.goods(g);
        o.putAll(obj("is_bought", bought, "validity_cn", g.get("validity_cn"), "url", "~/goods/" + id, "coin", u == null ? "0" : u.getString("coin")));
        return o;
    }

    /** A trial video ("free" "1") for anyone, the others once the course is bought (else 405 for a visitor, 202 for a user). */
    static Object vodUrl(Req r) {
        String vid = r.need("video_id");
        for (JSONObject g : each(r.s.list("goods")))
            for (JSONObject v : Store.videos(g))
                if (v.getString("video_id").equals(vid)) {
                    if (!v.getString("free").equals("1") && !has(r.who(), "1", g.getString("goods_id"))) {
                        r.user();
                        throw new Fail("202", "暂未解锁，请先购买该课程");
                    }
                    return obj("mp4_url", "~/files/video/" + vid + ".mp4", "cover", g.get("cover"), "size", s(BackendServer.videoSize(vid)));
                }
        throw new Fail("202", "视频不存在");
    }

    static Object addComment(Req r) {
        JSONObject u = r.user();
        r.s.addComment(r.s.one("goods", "goods_id", r.need("goods_id")).getJSONArray("comments"), u, r.need("content"));
        return null;
    }

    static Object admire(Req r) {
        JSONObject u = r.user(), g = r.s.one("goods", "goods_id", r.need("goods_id"));
        Store.like(Store.one(g.getJSONArray("comments"), "id", r.need("review_id")), u, r.get("method"));
        return null;
    }

    /** The courses of a profession to unlock, grouped by direction: data [{direction_id, direction_name, goods_lists [goods + has_open, check]}] */
    static Object addCourse(Req r) {
        JSONObject u = r.who(), p = r.s.one("professions", "profession_id", r.need("profession_id"));
        JSONArray a = new JSONArray();
        for (JSONObject d : each(p.getJSONArray("course_direction"))) {
            JSONArray l = new JSONArray();
            for (JSONObject g : each(r.s.list("goods")))
                if (g.get("direction_id").equals(d.get("direction_id")) && inRegion(r, g)) {
                    JSONObject o = r.s.goods(g);
                    o.putAll(obj("has_open", has(u, "1", g.getString("goods_id")) ? "1" : "0", "check", false));
                    l.add(o);
                }
            if (!l.isEmpty()) a.add(obj("direction_id", d.get("direction_id"), "direction_name", d.get("direction_name"), "goods_lists", l));
        }
        return a;
    }

    /** Articles of a kind for profession_id and direction_id (an article without one is for all), 10 a page; an article's page is url + article_id. */
    private static Object articles(Req r, String kind) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : each(r.s.list("articles")))
            if (a.get("kind").equals(kind) && (!a.containsKey("profession_id") || eq(r.get("profession_id"), a.get("profession_id")))
                    && (!a.containsKey("direction_id") || eq(r.get("direction_id"), a.get("direction_id"))))
                l.add(kind.equals("bible") ? obj("book_title", a.get("title"), "book_url", "~/page/" + a.get("id"), "cover", a.get("cover"),
                        "summary", a.get("summary"), "pageview", a.get("pageview")) : obj("article_id", a.get("id"), "article_title", a.get("title"), "url", "~/page/"));
        return Store.page(l, r.num("page"), 10);
    }

    /** 使用帮助: data [{article_id, article_title, url}] */
    static Object faqIndex(Req r) {
        return articles(r, "help");
    }

    /** 常见问题 */
    static Object commonProblemList(Req r) {
        return articles(r, "faq");
    }

    static Object chapterWeight(Req r) {
        return articles(r, "weight");
    }

    static Object examOutline(Req r) {
        return articles(r, "outline");
    }

    /** Study guides: data [{book_title, book_url, cover, summary, pageview}] */
    static Object valuable(Req r) {
        return articles(r, "bible");
    }

    /** Live classes now and to come (live_status "1" now, "0" to come), soonest first, 10 a page: data [LiveBean] */
    static Object liveList(Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : each(r.s.list("lives")))
            if (x.getIntValue("day") >= 0 && eq(r.get("profession_id"), x.get("profession_id"))) l.add(x);
        l.sort(Comparator.comparingInt(x -> x.getIntValue("day")));
        l.replaceAll(x -> r.s.live(x, r.who()));
        return Store.page(l, r.num("page"), 10);
    }

    static Object liveInfo(Req r) {
        return r.s.live(r.s.one("lives", "live_id", r.need("id")), r.who());
    }

    /** Ended live classes (their replays), latest first, grouped by month: data [{name, value [..., month, day]}] */
    static Object liveHistoryList(Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : each(r.s.list("lives")))
            if (x.getIntValue("day") < 0 && eq(r.get("profession_id"), x.get("profession_id"))) l.add(x);
        l.sort(Comparator.comparingInt(x -> -x.getIntValue("day")));
        Map<String, JSONArray> months = new LinkedHashMap<>();
        for (JSONObject x : l) {
            JSONObject o = r.s.live(x, r.who());
            months.computeIfAbsent(o.getString("live_time").substring(0, 4) + "年" + o.get("month") + "月", k -> new JSONArray()).add(o);
        }
        JSONArray a = new JSONArray();
        months.forEach((k, v) -> a.add(obj("name", k, "value", v)));
        return a;
    }

    /** The replay of a bought live class (video_id its review_video_id). */
    static Object liveHistoryUrl(Req r) {
        String vid = r.need("video_id");
        JSONObject l = r.s.one("lives", "live_id", vid.substring(1));
        if (!vid.startsWith("r") || l.getIntValue("day") >= 0) throw new Fail("202", "回放暂未生成");
        if (!has(r.who(), "2", l.getString("live_id"))) {
            r.user();
            throw new Fail("202", "暂未解锁，请先购买该在线课堂");
        }
        return obj("mp4_url", "~/files/video/" + vid + ".mp4", "cover", "~/files/live.png", "size", s(BackendServer.videoSize(vid)));
    }

    static Object liveSubscribe(Req r) {
        JSONObject u = r.user(), l = r.s.one("lives", "live_id", r.need("live_id"));
        if (l.getIntValue("day") <= 0) throw new Fail("202", "该在线课堂已开播");
        if (!u.getJSONArray("booked").contains(l.getString("live_id"))) u.getJSONArray("booked").add(l.getString("live_id"));
        return null;
    }

    /** The questions of live class id, newest first, 20 a page, up to time (seconds; the first page gives it). */
    static Object interactIndex(Req r) {
        JSONObject l = r.s.one("lives", "live_id", r.need("id")), u = r.who();
        long time = r.get("time") == null ? now() / 1000 : r.num("time");
        List<JSONObject> a = new ArrayList<>();
        for (JSONObject q : each(l.getJSONArray("asks"))) if (q.getLongValue("t") / 1000 <= time) a.add(q);
        a.sort(NEWEST);
        a.replaceAll(q -> Store.comment(q, u));
        return obj("perpage", 20, "time", s(time), "total", s(a.size()), "lists", Store.page(a, r.num("page"), 20));
    }

    static Object interactAdmire(Req r) {
        JSONObject u = r.user(), l = r.s.one("lives", "live_id", r.need("id"));
        Store.like(Store.one(l.getJSONArray("asks"), "id", r.need("lid")), u, r.get("method"));
        return null;
    }

    /** Asks a question in live class id; it then shows in interactIndex. */
    static Object askQuestion(Req r) {
        JSONObject u = r.user(), l = r.s.one("lives", "live_id", r.need("id"));
        r.s.addComment(l.getJSONArray("asks"), u, r.need("content")).put("live_id", l.get("live_id"));
        return null;
    }
}
