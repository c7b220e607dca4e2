package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the backend stand-in (stubs/server) enforces. */
public class BackendServerTest {
    private static final int PORT = 8078;
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = BackendServer.start(PORT);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static JSONObject post(String api, String... kv) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/api/" + api).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes(UTF_8));
        return JSON.parseObject(new String(BackendServer.read(c.getInputStream()), UTF_8));
    }

    private static String code(String api, String... kv) throws IOException {
        return post(api, kv).getString("code");
    }

    private static String signIn(String phone) throws IOException {
        post("verifyCode", "phone", phone, "type", "1");
        post("register", "user", phone, "pass", "pw", "code", server.lastCode(phone));
        return post("login", "user", phone, "pass", "pw").getJSONObject("data").getString("token");
    }

    @Test
    public void registerNeedsTheIssuedCode() throws IOException {
        String phone = "13900000001";
        assertEquals("202", code("register", "user", phone, "pass", "pw", "code", "123456"));
        assertEquals("200", code("verifyCode", "phone", phone, "type", "1"));
        String issued = server.lastCode(phone);
        assertTrue(issued.matches("\\d{4,6}"));
        assertEquals("202", code("register", "user", phone, "pass", "pw", "code", issued.equals("123456") ? "654321" : "123456"));
        assertEquals("200", code("register", "user", phone, "pass", "pw", "code", issued));
        assertEquals("202", code("verifyCode", "phone", phone, "type", "1"));
        assertEquals("202", code("verifyCode", "phone", "13900000009", "type", "2"));
        assertEquals("202", code("login", "user", phone, "pass", "wrong"));
        assertEquals("200", code("login", "user", phone, "pass", "pw"));
    }

    @Test
    public void loginOnlyEndpointsAnswer405WithoutAKnownToken() throws IOException {
        for (String api : new String[]{"userInfo", "myOrderList", "createOrder", "payOrder", "rechargeOrder", "saveExam", "userExam",
                "cardList", "coinWork", "feedback", "askQuestion", "liveSubscribe", "uploadRcImg", "offlineTotal", "shareInfo"}) {
            assertEquals(api, "405", code(api));
            assertEquals(api, "405", code(api, "token", "unknown"));
        }
        assertEquals("200", code("region"));
        assertEquals("200", code("liveList", "profession_id", "1"));
    }

    @Test
    public void anOrderNeedsEnoughCoinsAndThenUnlocksTheCourse() throws IOException {
        String phone = "13900000002", t = signIn(phone);
        assertEquals("200", code("vodUrl", "video_id", "1"));
        assertEquals("202", code("vodUrl", "token", t, "video_id", "2"));
        JSONObject r = post("createOrder", "token", t, "order_type", "1", "goods_id", "1");
        assertEquals("201", r.getString("code"));
        assertEquals("199", r.getJSONObject("data").getString("coin"));
        String order = r.getJSONObject("data").getString("order_id");
        server.grantCoins(phone, 150);
        assertEquals("49", post("payOrder", "token", t, "order_id", order).getJSONObject("data").getString("coin"));
        server.grantCoins(phone, 49);
        assertEquals("200", code("payOrder", "token", t, "order_id", order));
        assertEquals(1, post("goodsPage", "token", t, "goods_id", "1", "method", "details").getJSONObject("data").getIntValue("is_bought"));
        assertEquals("0", post("userInfo", "token", t).getJSONObject("data").getJSONObject("result").getString("coin"));
        String video = post("vodUrl", "token", t, "video_id", "2").getJSONObject("data").getString("mp4_url");
        assertTrue(BackendServer.read(new URL(video).openStream()).length > 5 * 1024);
    }

    @Test
    public void aCashPaymentStaysUnpaidUntilMarkedPaid() throws IOException {
        String phone = "13900000003", t = signIn(phone);
        String pay = post("rechargeOrder", "token", t, "coin", "50", "price", "50", "pay_type", "1").getJSONObject("data").getString("pay_id");
        assertEquals("0", post("payResult", "token", t, "pay_id", pay).getJSONObject("data").getJSONObject("result").getString("status"));
        server.markPaid(pay);
        server.markPaid(pay);
        assertEquals("1", post("payResult", "token", t, "pay_id", pay).getJSONObject("data").getJSONObject("result").getString("status"));
        assertEquals("50", post("userInfo", "token", t).getJSONObject("data").getJSONObject("result").getString("coin"));
    }

    @Test
    public void listsPageByTenAndFilterByTheParamsSent() throws IOException {
        String t = signIn("13900000004");
        for (int i = 0; i < 11; i++) post("addComment", "token", t, "goods_id", "2", "content", "评价" + i);
        JSONObject page1 = post("goodsPage", "goods_id", "2", "method", "comment", "page", "1").getJSONObject("data");
        assertEquals(11, page1.getIntValue("total"));
        assertEquals(10, page1.getJSONArray("lists").size());
        JSONArray page2 = post("goodsPage", "goods_id", "2", "method", "comment", "page", "2").getJSONObject("data").getJSONArray("lists");
        assertEquals("评价0", page2.getJSONObject(0).getString("content"));
        JSONArray papers = post("examineIndex", "major", "1", "kind", "2", "page", "1").getJSONObject("data").getJSONArray("result");
        assertTrue(papers.size() > 0);
        for (Object p : papers) assertEquals("2", ((JSONObject) p).getString("kind_id"));
        JSONArray goods = post("goodsMore", "profession_id", "1", "direction_id", "101", "ctype_id", "2").getJSONArray("data");
        assertEquals(1, goods.size());
        assertEquals("2", goods.getJSONObject(0).getString("goods_id"));
    }
}
