/* Stand-in of the app's backend: the exam endpoints (papers, attempts, wrong questions) and the red packet of a result. */
package backend;

import backend.Req.Fail;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.Store.each;
import static backend.Store.eq;
import static backend.Store.now;
import static backend.Store.obj;
import static backend.Store.pick;

final class ExamApi {
    private ExamApi() {
    }

    /** Papers fitting the filters sent: major (profession), course (direction), kind, year. */
    private static boolean fits(Req r, JSONObject p) {
        return eq(r.get("major"), p.get("major_id")) && eq(r.get("course"), p.get("course_id")) && eq(r.get("kind"), p.get("kind_id")) && eq(r.get("year"), p.get("year"));
    }

    /** Papers (kind 1 past papers, 2 mock papers, 3 chapter-drill sections), 10 a page; if_buy "0" until bought, carded or shared. */
    static Object examineIndex(Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : each(r.s.list("papers"))) if (p.containsKey("q") && fits(r, p)) l.add(r.s.paper(p, r.who()));
        return obj("result", Store.page(l, r.num("page"), 10));
    }

    /** The chapter drill: chapters (10 a page), each with its sections in child, with the user's right answers. */
    static Object examineIndexNew(Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : each(r.s.list("papers")))
            if (!p.containsKey("q") && fits(r, p)) {
                JSONObject o = r.s.paper(p, r.who());
                JSONArray child = new JSONArray();
                for (JSONObject c : r.s.children(p)) child.add(r.s.paper(c, r.who()));
                o.put("child", child);
                l.add(o);
            }
        return obj("per_page", 10, "total", l.size(), "result", Store.page(l, r.num("page"), 10));
    }

    /** A paper with its questions (std_answer Base64-encoded); a paper not open to the user answers 405 or 202. */
    static Object exam(Req r) {
        JSONObject p = r.s.one("papers", "id", r.need("exam_id")), u = r.who();
        if (r.s.open(u, p) == null) {
            r.user();
            throw new Fail("202", "该试卷暂未开通，请购买或分享后练习");
        }
        JSONArray q = new JSONArray();
        for (JSONObject x : r.s.questions(p)) q.add(Store.question(x, p.getString("id"), true));
        JSONObject o = pick(r.s.paper(p, u), "title valid_time total_score");
        o.putAll(obj("mul_single_score", "0.5", "type", Arrays.asList("单选题", "多选题", "判断题"), "score", Arrays.asList("1", "2", "1"), "result", q));
        return o;
    }

    /** Stores an attempt (answer: a JSON map question id → answer, also as a JSON string of it): data.id */
    static Object saveExam(Req r) {
        JSONObject u = r.user(), p = r.s.one("papers", "id", r.need("exam_id"));
        Object answer;
        try {
            answer = JSON.parse(r.need("answer"));
            if (answer instanceof String) answer = JSON.parse((String) answer);
        } catch (JSONException e) {
            answer = null;
        }
        if (!(answer instanceof JSONObject)) throw new Fail("202", "答案格式错误");
        String id = r.s.id();
        r.s.attempts.add(obj("id", id, "uid", u.get("phone"), "exam_id", p.get("id"), "answer", answer, "score", r.get("score") == null ? "0" : r.get("score"),
                "type", "0".equals(r.get("type")) ? "0" : "1", "right_ids", ids(r, "right_ids"), "wrong_ids", ids(r, "wrong_ids"),
                "null_ids", ids(r, "null_ids"), "t", now(), "if_share", 0));
        return obj("id", id);
    }

    private static String ids(Req r, String k) {
        return r.get(k) == null ? "" : r.get(k);
    }

    /** The user's attempts fitting the filters, newest first. */
    private static List<JSONObject> attempts(Req r, JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : each(r.s.attempts))
            if (a.get("uid").equals(u.get("phone")) && fits(r, r.s.one("papers", "id", a.getString("exam_id")))) l.add(0, a);
        return l;
    }

    /** My attempts (type "1" practice, "0" simulated): data.result [{id, title, score}] */
    static Object userExam(Req r) {
        JSONArray a = new JSONArray();
        for (JSONObject e : attempts(r, r.user()))
            if (eq(r.get("type"), e.get("type"))) a.add(obj("id", e.get("id"), "exam_id", e.get("exam_id"), "score", e.get("score"),
                    "title", r.s.one("papers", "id", e.getString("exam_id")).get("title")));
        return obj("result", Store.page(a, r.num("page"), 10));
    }

    static Object examDoDtl(Req r) {
        JSONObject a = Store.mine(r.s.attempts, "id", r.need("user_exam_id"), r.user()), p = r.s.one("papers", "id", a.getString("exam_id"));
        JSONArray q = new JSONArray();
        for (JSONObject x : r.s.questions(p)) q.add(Store.question(x, p.getString("id"), false));
        JSONObject res = pick(a, "exam_id right_ids wrong_ids if_share");
        res.putAll(obj("total_score", r.s.paper(p, null).get("total_score"), "answer", a.getJSONObject("answer").toJSONString()));
        return obj("mul_single_score", "0.5", "result", res, "qustion", q);
    }

    /** Attempts with wrong answers left: data.result [{id (the attempt), title, wrong_ids}] */
    static Object userExamWrong(Req r) {
        JSONArray a = new JSONArray();
        for (JSONObject e : attempts(r, r.user()))
            if (!e.getString("wrong_ids").isEmpty())
                a.add(obj("id", e.get("id"), "wrong_ids", e.get("wrong_ids"), "title", r.s.one("papers", "id", e.getString("exam_id")).get("title")));
        return obj("result", Store.page(a, r.num("page"), 10));
    }

    static Object wrongExam(Req r) {
        JSONObject a = Store.mine(r.s.attempts, "id", r.need("user_exam_id"), r.user());
        List<String> wrong = Arrays.asList(a.getString("wrong_ids").split(","));
        JSONArray q = new JSONArray();
        for (JSONObject x : r.s.questions(r.s.one("papers", "id", a.getString("exam_id"))))
            if (wrong.contains(x.getString("id"))) q.add(Store.question(x, a.getString("exam_id"), false));
        return obj("result", obj("answer", a.getJSONObject("answer").toJSONString()), "qustion", q);
    }

    static Object delWrong(Req r) {
        JSONObject a = Store.mine(r.s.attempts, "id", r.need("user_exam_id"), r.user());
        List<String> wrong = new ArrayList<>(Arrays.asList(a.getString("wrong_ids").split(",")));
        if (!wrong.remove(r.need("question_id"))) throw new Fail("202", "该题不在错题中");
        a.put("wrong_ids", String.join(",", wrong));
        return null;
    }

    /** "yes" until the user opened today's red packet. */
    static Object canYouShare(Req r) {
        return obj("result", Store.isToday(r.user().getLongValue("packetAt")) ? "no" : "yes");
    }

    /** What sharing a result carries; the attempt is marked shared (if_share 1). */
    static Object shareRedPacket(Req r) {
        JSONObject a = Store.mine(r.s.attempts, "id", r.need("user_exam_id"), r.user()), sh = r.s.seed.getJSONObject("share");
        a.put("if_share", 1);
        return obj("share_id", a.getIntValue("id"), "share_url", sh.get("url"), "share_title", sh.get("title"), "share_content", sh.get("describe"), "share_icon", sh.get("icon"));
    }

    /** One red packet a day: coins drawn from seed.json's redPacket range (min to max), added to the user's coins. */
    static Object receiveRedPacket(Req r) {
        JSONObject u = r.user(), range = r.s.seed.getJSONObject("redPacket");
        if (Store.isToday(u.getLongValue("packetAt"))) throw new Fail("202", "今日红包已领取");
        u.put("packetAt", now());
        int reward = range.getIntValue("min") + r.s.rnd.nextInt(range.getIntValue("max") - range.getIntValue("min") + 1);
        u.put("coin", u.getIntValue("coin") + reward);
        return obj("my_reward", reward);
    }
}
