/* Stand-in of the app's backend (the real server can't be had): a small working server on the JDK's HTTP server, run in-process by the tests and the start command. */
package backend;

import backend.Req.Fail;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Endpoints are {@code POST /api/<name>} (form-encoded or multipart), each a static method {@code name(Req)} of
 * UserApi, CourseApi or ExamApi; answers are {@code {"code","info","data"}}. It also serves /files/... (images,
 * generated videos and the update package, uploads) and small web pages (/page/<article>, /goods/<id>, /live/<id>,
 * /pay/<id>). A string starting with "~/" in the seed or an answer is sent as the address the request came in on.
 */
public final class BackendServer {
    private static final Class<?>[] APIS = {UserApi.class, CourseApi.class, ExamApi.class};
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private BackendServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Loads backend/seed.json from the classpath, binds 127.0.0.1:port and returns once it answers. */
    public static BackendServer start(int port) {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            Store store = new Store(JSON.parseObject(new String(read(in), UTF_8)));
            System.setProperty("sun.net.httpserver.nodelay", "true"); // else each answer waits ~40 ms for a delayed ACK
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            BackendServer b = new BackendServer(http, pool, store);
            http.createContext("/", b::serve);
            http.setExecutor(pool);
            http.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The verification code last issued for that phone (there is no SMS; it is also printed). */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    public void grantCoins(String phone, int coins) {
        synchronized (store) {
            JSONObject u = user(phone);
            u.put("coin", u.getIntValue("coin") + coins);
        }
    }

    /** Gives the user a card of the first card template, to use on a major within its valid days. */
    public void grantCard(String phone) {
        synchronized (store) {
            JSONObject t = store.list("cards").getJSONObject(0), c = Store.pick(t, "info_id title content valid_day");
            long end = Store.now() + t.getIntValue("valid_day") * Store.DAY;
            c.putAll(Store.obj("id", store.id(), "uid", user(phone).getString("phone"), "status", "0", "end", end,
                    "created_time", Store.date(Store.now(), "yyyy-MM-dd HH:mm"), "valid_text", Store.date(end, "yyyy-MM-dd") + "前使用"));
            user(phone).getJSONArray("cards").add(c);
        }
    }

    /** Marks a cash payment (rechargeOrder) paid and credits its coins, once. */
    public void markPaid(String payId) {
        synchronized (store) {
            JSONObject p = Store.one(store.pays, "pay_id", payId);
            if (p.getString("status").equals("0")) grantCoins(p.getString("uid"), p.getIntValue("coin"));
            p.put("status", "1");
        }
    }

    private JSONObject user(String phone) {
        JSONObject u = store.users.get(phone);
        if (u == null) throw new IllegalArgumentException("no user " + phone);
        return u;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8077;
        start(port);
        System.out.println("backend stand-in: http://127.0.0.1:" + port + "/api/...");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange x) throws IOException {
        try {
            String host = x.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : x.getLocalAddress().getHostString() + ":" + x.getLocalAddress().getPort()) + "/";
            String[] seg = x.getRequestURI().getPath().split("/", 3);
            String kind = seg.length > 1 ? seg[1] : "", rest = seg.length > 2 ? seg[2] : "";
            if (kind.equals("api")) send(x, "application/json;charset=utf-8", api(rest, x).replace("\"~/", "\"" + base).getBytes(UTF_8));
            else if (kind.equals("files")) send(x, mime(rest), file(rest));
            else if (kind.equals("recharge")) send(x, "text/html;charset=utf-8", recharge(x.getRequestURI().getRawQuery()).getBytes(UTF_8));
            else {
                String html = page(kind, rest);
                send(x, "text/html;charset=utf-8", html == null ? null : html.replace("\"~/", "\"" + base).getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            x.sendResponseHeaders(500, -1);
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, String type, byte[] body) throws IOException {
        if (body == null) {
            x.sendResponseHeaders(404, -1);
            return;
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private String api(String name, HttpExchange x) throws Exception {
        Map<String, String> p = new HashMap<>(), names = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(x.getRequestURI().getRawQuery(), p);
        byte[] in = read(x.getRequestBody());
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) multipart(in, type, p, files, names);
        else form(new String(in, UTF_8), p);
        JSONObject out = Store.obj("code", "200", "info", "成功");
        synchronized (store) {
            try {
                out.put("data", call(name, new Req(store, p, files, names)));
            } catch (Fail f) {
                out.putAll(Store.obj("code", f.code, "info", f.getMessage(), "data", f.data));
            }
        }
        return out.toJSONString();
    }

    private static Object call(String name, Req r) throws Exception {
        for (Class<?> c : APIS) {
            Method m;
            try {
                m = c.getDeclaredMethod(name, Req.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                return m.invoke(null, r);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
        }
        throw new Fail("404", "接口不存在：" + name);
    }

    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] in, String type, Map<String, String> p, Map<String, byte[]> files, Map<String, String> names) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        for (String part : new String(in, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = NAME.matcher(h < 0 ? "" : part.substring(0, h)), f = FILE.matcher(h < 0 ? "" : part.substring(0, h));
            if (!n.find()) continue;
            byte[] data = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
            if (f.find()) {
                files.put(n.group(1), data);
                names.put(n.group(1), f.group(1));
            } else p.put(n.group(1), new String(data, UTF_8));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static String mime(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private byte[] file(String name) throws IOException {
        if (name.startsWith("video/") && name.endsWith(".mp4")) return video(name.substring(6, name.length() - 4));
        if (name.equals("wk.apk")) return apk();
        synchronized (store) {
            if (name.startsWith("upload/")) return store.uploads.get(name.substring(7));
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("files/" + name)) {
            return in == null ? null : read(in);
        }
    }

    static int videoSize(String id) {
        return (20 + Math.floorMod(id.hashCode(), 21)) * 1024;
    }

    /** A video file's bytes: an MP4 "ftyp" box then a "free" box of filler, 20 to 40 KB. */
    static byte[] video(String id) {
        byte[] b = new byte[videoSize(id)];
        ByteBuffer.wrap(b).putInt(24).put("ftypisom".getBytes(ISO_8859_1)).putInt(512).put("isommp41".getBytes(ISO_8859_1))
                .putInt(b.length - 24).put("free".getBytes(ISO_8859_1));
        for (int i = 32; i < b.length; i++) b[i] = (byte) (i * 31 + id.hashCode());
        return b;
    }

    /** The update package of serviceInfo's version: a zip with a note in it. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("README.txt"));
            synchronized (store) {
                z.write(("后端替身生成的安装包，版本 " + store.seed.getJSONObject("version").getString("new_version")).getBytes(UTF_8));
            }
        }
        return out.toByteArray();
    }

    private String page(String kind, String id) {
        synchronized (store) {
            try {
                switch (kind) {
                    case "page":
                        JSONObject a = store.one("articles", "id", id);
                        return html(a.getString("title"), "<p>" + a.getString("body") + "</p>");
                    case "goods":
                        JSONObject g = store.one("goods", "goods_id", id);
                        StringBuilder b = new StringBuilder("<p>" + g.getString("intro") + "</p><p>" + g.getString("current_price") + "建筑币，" + g.getString("validity_cn") + "</p>");
                        for (JSONObject c : Store.each(g.getJSONArray("chapters"))) b.append("<p>").append(c.getString("course_name")).append("</p>");
                        return html(g.getString("title"), b.toString());
                    case "live":
                        JSONObject l = store.live(store.one("lives", "live_id", id), null);
                        return html(l.getString("live_title"), "<p>主讲老师：" + l.getString("teacher_name") + "</p><p>讲课时间："
                                + l.getString("live_time") + "</p><p>" + store.one("lives", "live_id", id).getString("intro") + "</p>");
                    case "pay":
                        JSONObject p = Store.one(store.pays, "pay_id", id);
                        return html(p.getString("pay_type").equals("2") ? "支付宝支付" : "微信支付", "<p>这是支付的替身页面，不会真的收款；只有测试自己的调用会把它标为已支付。</p><p>充值 "
                                + p.getString("coin") + " 建筑币，金额 " + p.getString("price") + " 元</p><p>" + (p.getString("status").equals("1") ? "已支付" : "未支付") + "</p>");
                    default:
                        return null;
                }
            } catch (Fail f) {
                return null;
            }
        }
    }

    /** The coin top-ups of the user whose token is in the query, newest first. */
    private String recharge(String query) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<>();
        form(query, p);
        StringBuilder b = new StringBuilder();
        synchronized (store) {
            JSONObject u = store.tokens.get(p.get("token"));
            if (u == null) return html("充值记录", "<p>登录失效，请重新登录</p>");
            for (JSONObject e : Store.each(store.pays))
                if (e.get("uid").equals(u.get("phone"))) b.insert(0, "<p>" + e.getString("coin") + " 建筑币，" + e.getString("price") + " 元，"
                        + (e.getString("status").equals("1") ? "已支付" : "未支付") + "</p>");
        }
        return html("充值记录", b.length() == 0 ? "<p>暂无充值记录</p>" : b.toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
