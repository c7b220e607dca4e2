/* Stand-in of the app's backend: the account, user-centre, order and payment, card, task, feedback, upload and share endpoints. */
package backend;

import backend.Req.Fail;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static backend.Store.each;
import static backend.Store.eq;
import static backend.Store.now;
import static backend.Store.obj;
import static backend.Store.pick;
import static backend.Store.s;

final class UserApi {
    private UserApi() {
    }

    /** type 1 (register) needs a new phone, type 2 (reset) a known one. */
    static Object verifyCode(Req r) {
        String phone = r.need("phone"), type = r.need("type");
        if (!phone.matches("1\\d{10}")) throw new Fail("202", "请输入正确的手机号");
        if (type.equals("1") == r.s.users.containsKey(phone)) throw new Fail("202", type.equals("1") ? "该手机号已注册" : "该手机号未注册");
        String code = s(100000 + r.s.rnd.nextInt(900000));
        r.s.codes.put(phone, code);
        System.out.println("[backend] 验证码 " + phone + "：" + code);
        return null;
    }

    private static void checkCode(Req r, String phone) {
        if (!r.need("code").equals(r.s.codes.get(phone))) throw new Fail("202", "验证码错误");
        r.s.codes.remove(phone);
    }

    static Object register(Req r) {
        String phone = r.need("user"), pass = r.need("pass");
        if (r.s.users.containsKey(phone)) throw new Fail("202", "该手机号已注册");
        checkCode(r, phone);
        r.s.users.put(phone, obj("phone", phone, "pass", pass, "username", "学员" + phone.substring(phone.length() - 4), "avatars", "",
                "coin", 0, "bought", new JSONArray(), "booked", new JSONArray(), "cards", new JSONArray(), "watch_min", 0));
        return null;
    }

    static Object resetPwd(Req r) {
        String phone = r.need("user"), pass = r.need("pass");
        JSONObject u = r.s.users.get(phone);
        if (u == null) throw new Fail("202", "该手机号未注册");
        checkCode(r, phone);
        u.put("pass", pass);
        r.s.tokens.values().removeIf(v -> v == u);
        return null;
    }

    /** data {token, phone, username} */
    static Object login(Req r) {
        JSONObject u = r.s.users.get(r.need("user"));
        if (u == null || !u.getString("pass").equals(r.need("pass"))) throw new Fail("202", "手机号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        r.s.tokens.put(token, u);
        return obj("token", token, "phone", u.get("phone"), "username", u.get("username"));
    }

    static Object agreement(Req r) {
        return obj("url", "~/page/agreement", "url_agent", "~/page/agreement");
    }

    /** data {service, version}: version is the latest app version, its download_link the update package served here. */
    static Object serviceInfo(Req r) {
        JSONObject v = pick(r.s.seed.getJSONObject("version"), "new_version update_description force_update");
        v.put("download_link", "~/files/wk.apk");
        return obj("service", r.s.seed.get("service"), "version", v);
    }

    static Object userInfo(Req r) {
        JSONObject u = r.user();
        return obj("result", obj("coin", u.getString("coin"), "avatars", u.get("avatars"), "username", u.get("username"),
                "phone", u.get("phone"), "watch_min", u.getString("watch_min")));
    }

    static Object payList(Req r) {
        return obj("result", r.s.list("payList"));
    }

    /** A coin top-up of price yuan (a payList package's coins, else one coin a yuan) paid in cash (pay_type "1" WeChat,
     *  "2" Alipay): data {pay_id, url of the pay page}; it stays unpaid until markPaid. */
    static Object rechargeOrder(Req r) {
        JSONObject u = r.user();
        int price = r.num("price"), coin = price;
        for (JSONObject p : each(r.s.list("payList"))) if (p.getIntValue("price") == price) coin = p.getIntValue("coin");
        if (price <= 0) throw new Fail("202", "请选择充值金额");
        String id = r.s.id();
        r.s.pays.add(obj("pay_id", id, "uid", u.get("phone"), "coin", s(coin), "price", s(price),
                "pay_type", "2".equals(r.get("pay_type")) ? "2" : "1", "status", "0"));
        return obj("pay_id", id, "url", "~/pay/" + id);
    }

    /** data.result.status: "1" paid, "0" not */
    static Object payResult(Req r) {
        return obj("result", pick(Store.mine(r.s.pays, "pay_id", r.need("pay_id"), r.user()), "status"));
    }

    /** Code 201 when the user's coins fall short: data {order_id, coin: coins short, money: yuan to pay for them}. */
    private static void afford(JSONObject u, JSONObject o) {
        int lack = o.getIntValue("order_amount") - u.getIntValue("coin");
        if (lack > 0) throw new Fail("201", "建筑币余额不足，还差" + lack + "个", obj("order_id", o.get("order_id"), "coin", s(lack), "money", s(lack)));
    }

    /** order_type "1" course, "2" live class: an unpaid order (data.order_id), or code 201 (the order stays unpaid). */
    static Object createOrder(Req r) {
        JSONObject u = r.user(), o = null;
        String type = "2".equals(r.get("order_type")) ? "2" : "1", id = r.need("goods_id");
        JSONObject g = r.s.item(type, id);
        if (Store.has(u, type, id)) throw new Fail("202", "您已购买过该内容");
        for (JSONObject e : each(r.s.orders))
            if (e.get("uid").equals(u.get("phone")) && e.get("order_type").equals(type) && e.get("goods_id").equals(id) && e.get("order_status").equals("0")) o = e;
        if (o == null) r.s.orders.add(o = obj("order_id", r.s.id(), "uid", u.get("phone"), "order_type", type, "goods_id", id,
                "order_amount", s(Store.price(type, g)), "order_status", "0", "message", r.get("message"), "t", now()));
        afford(u, o);
        return obj("order_id", o.get("order_id"));
    }

    /** Pays an order from the user's coins (else code 201) and unlocks its goods; other unpaid orders of them are cancelled ("3"). */
    static Object payOrder(Req r) {
        JSONObject u = r.user(), o = Store.mine(r.s.orders, "order_id", r.need("order_id"), u);
        if (!o.getString("order_status").equals("0")) throw new Fail("202", "该订单已支付或已取消");
        afford(u, o);
        u.put("coin", u.getIntValue("coin") - o.getIntValue("order_amount"));
        for (JSONObject e : each(r.s.orders))
            if (e.get("uid").equals(u.get("phone")) && e.get("order_type").equals(o.get("order_type")) && e.get("goods_id").equals(o.get("goods_id")) && e.get("order_status").equals("0"))
                e.put("order_status", "3");
        o.put("order_status", "1");
        u.getJSONArray("bought").add(o.get("order_type") + ":" + o.get("goods_id"));
        return null;
    }

    /** The course orders (the ones that screen opens as courses); status: "0" unpaid, "1" paid, "3" cancelled, not sent = all;
     *  newest first, 10 a page */
    static Object myOrderList(Req r) {
        JSONObject u = r.user();
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : each(r.s.orders)) {
            if (!o.get("uid").equals(u.get("phone")) || !eq(r.get("status"), o.get("order_status")) || !o.getString("order_type").equals("1")) continue;
            String id = o.getString("goods_id");
            JSONObject g = r.s.one("goods", "goods_id", id), e = pick(o, "order_id order_type goods_id order_amount order_status");
            e.putAll(obj("title", g.get("title"), "cover", g.get("cover"), "original_price", g.get("original_price"), "buy_num", s(r.s.buyNum("1", id, g)),
                    "end_time", "0", "add_time", Store.date(o.getLongValue("t"), "yyyy-MM-dd HH:mm")));
            l.add(0, e);
        }
        return obj("result", Store.page(l, r.num("page"), 10));
    }

    static Object cardList(Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : each(r.user().getJSONArray("cards")))
            l.add(0, pick(c, "id info_id title content status uid valid_day valid_text created_time"));
        return obj("per_page", 10, "total", l.size(), "result", Store.page(l, r.num("page"), 10));
    }

    /** data {re: the card, major: the majors (professions) it can be used on} */
    static Object cardRow(Req r) {
        JSONObject u = r.user(), c = Store.mine(u.getJSONArray("cards"), "id", r.need("id"), u);
        JSONArray majors = new JSONArray();
        for (JSONObject p : each(r.s.list("professions"))) majors.add(obj("id", p.get("profession_id"), "name", p.get("profession_name")));
        return obj("re", pick(c, "id info_id status uid valid_day created_time"), "major", majors);
    }

    /** Uses a card on a major: its papers are open for the card's valid days. */
    static Object useCard(Req r) {
        JSONObject u = r.user(), c = Store.mine(u.getJSONArray("cards"), "id", r.need("id"), u);
        String major = r.s.one("professions", "profession_id", r.need("major")).getString("profession_id");
        if (!c.getString("status").equals("0")) throw new Fail("202", "该卡券已使用");
        if (c.getLongValue("end") < now()) throw new Fail("202", "该卡券已过期");
        c.putAll(obj("status", "1", "major", major, "until", now() + c.getIntValue("valid_day") * Store.DAY));
        return null;
    }

    /** The task definitions of the seed, each finished (1) or not (0) by what the user did (daily ones: today). */
    static Object coinWork(Req r) {
        JSONObject u = r.user();
        JSONArray a = new JSONArray();
        for (JSONObject t : each(r.s.list("tasks"))) {
            JSONObject o = pick(t, "work_type title type num");
            o.put("finish", done(r.s, u, t.getString("rule")) ? 1 : 0);
            a.add(o);
        }
        return obj("result", a);
    }

    private static boolean done(Store s, JSONObject u, String rule) {
        JSONArray in = rule.equals("order") ? s.orders : rule.equals("exam") ? s.attempts : new JSONArray();
        if (rule.equals("comment")) for (JSONObject g : each(s.list("goods"))) in.addAll(g.getJSONArray("comments"));
        for (JSONObject o : each(in))
            if (u.get("phone").equals(o.get("uid")) && (rule.equals("order") ? o.get("order_status").equals("1") : Store.isToday(o.getLongValue("t"))))
                return true;
        return rule.equals("register") || rule.equals("avatar") && !u.getString("avatars").isEmpty()
                || rule.equals("share") && Store.isToday(u.getLongValue("shareAt"));
    }

    static Object feedback(Req r) {
        r.s.feedback.add(obj("uid", r.user().get("phone"), "msg", r.need("msg"), "type", r.get("type"), "t", now()));
        return null;
    }

    /** Multipart up_file (+ type "avatars": it becomes the user's avatar): data.file_url */
    static Object uploadRcImg(Req r) {
        JSONObject u = r.user();
        byte[] f = r.files.get("up_file");
        if (f == null || f.length == 0) throw new Fail("202", "请选择图片");
        String n = r.fileNames.get("up_file"), name = r.s.id() + (n != null && n.matches(".*\\.\\w{1,5}") ? n.substring(n.lastIndexOf('.')) : ".jpg");
        r.s.uploads.put(name, f);
        if ("avatars".equals(r.get("type"))) u.put("avatars", "~/files/upload/" + name);
        return obj("file_url", "~/files/upload/" + name);
    }

    /** Adds min minutes of offline watching of video vid to the user's watch time. */
    static Object offlineTotal(Req r) {
        JSONObject u = r.user();
        r.need("vid");
        u.put("watch_min", u.getIntValue("watch_min") + r.num("min"));
        return null;
    }

    /** What a practice share carries: data {title, describe, url, icon} */
    static Object shareIndex(Req r) {
        return r.s.seed.get("share");
    }

    /** Reports a share: the user's papers are open for 24 hours. */
    static Object shareInfo(Req r) {
        r.user().put("shareAt", now());
        return null;
    }

    static Object shareInvite(Req r) {
        r.user();
        return r.s.seed.get("inviteShare");
    }

    /** Nothing here registers a user as someone's invitee, so the counts stay 0. */
    static Object invitedInfo(Req r) {
        r.user();
        JSONArray levels = r.s.list("inviteLevels");
        return obj("all_reward", obj("coin", "0", "money", "0"), "invited_num", "0", "inviting_num", "0", "reward_num", "0",
                "need_more", obj("num", levels.getJSONObject(0).get("num"), "will_reward", levels.getJSONObject(0).get("reward")), "level", levels);
    }
}
