/* Stand-in of the app's backend: one API request (its form fields, uploaded files and the store it works on). */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class Req {
    final Store s;
    final Map<String, String> p;
    final Map<String, byte[]> files;
    final Map<String, String> fileNames;

    Req(Store s, Map<String, String> p, Map<String, byte[]> files, Map<String, String> fileNames) {
        this.s = s;
        this.p = p;
        this.files = files;
        this.fileNames = fileNames;
    }

    /** The field's value; an absent, empty or "null" one is null (the app sends a missing tag as "null"). */
    String get(String k) {
        String v = p.get(k);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    String need(String k) {
        String v = get(k);
        if (v == null) throw new Fail("202", "缺少参数 " + k);
        return v;
    }

    int num(String k) {
        try {
            return get(k) == null ? 0 : (int) Double.parseDouble(get(k));
        } catch (NumberFormatException e) {
            throw new Fail("202", "参数错误 " + k);
        }
    }

    /** The signed-in user, or code 405 (the app then clears its login and opens the login screen). */
    JSONObject user() {
        JSONObject u = who();
        if (u == null) throw new Fail("405", "登录失效，请重新登录");
        return u;
    }

    JSONObject who() {
        return get("token") == null ? null : s.tokens.get(get("token"));
    }

    /** An answer other than code 200: the app toasts info and hands data (if any) to its error listener. */
    static final class Fail extends RuntimeException {
        final String code;
        final Object data;

        Fail(String code, String info) {
            this(code, info, null);
        }

        Fail(String code, String info, Object data) {
            super(info, null, false, false);
            this.code = code;
            this.data = data;
        }
    }
}
