/*
 * Stand-in for the app's backend server (device registration, update check with the price list and VIP state,
 * WeChat/QQ login and account deletion, feedback, orders, OSS parameters and upload).
 * A small working replacement on 127.0.0.1; everything is kept in memory.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

    public static class Product {
        public int gid;
        public String name;
        public String price;
        public int months;

        public Product(int gid, String name, String price, int months) {
            this.gid = gid;
            this.name = name;
            this.price = price;
            this.months = months;
        }
    }

    public static class User {
        public int platform; // 1 微信, 2 QQ
        public String openId, token, userId, nickname, avatar, sex;
        public long vipExpire; // 0 没有会员
    }

    public static class Feedback {
        public String owner, content, contact, time;
    }

    public static class Order {
        public String id, pway;
        public User user;
        public Product product;
        public boolean paid;
    }

    public final List<Product> products = new CopyOnWriteArrayList<>();
    public final Set<String> devices = ConcurrentHashMap.newKeySet();
    public final Map<String, User> users = new ConcurrentHashMap<>(); // key: platform + ":" + open_id
    public final List<Feedback> feedback = new CopyOnWriteArrayList<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final List<String> ossUploads = new CopyOnWriteArrayList<>();
    public volatile boolean failLogins;
    public volatile boolean blankTokens; // 测试用: 登录成功但不给 token

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private HttpServer server;
    private String baseUrl;

    public BackendServer() {
        products.add(new Product(1, "月度会员", "15.00", 1));
        products.add(new Product(2, "年度会员", "98.00", 12));
    }

    public String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        server.createContext("/app/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
        return baseUrl;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** 测试用: 订单已付款, 会员按商品月数延长 */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.paid) return;
        order.paid = true;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Math.max(System.currentTimeMillis(), order.user.vipExpire));
        c.add(Calendar.MONTH, order.product.months);
        order.user.vipExpire = c.getTimeInMillis();
    }

    private synchronized void handle(HttpExchange ex) throws java.io.IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> p = parse(ex);
            String path = ex.getRequestURI().getPath().substring("/app/".length());
            JsonObject r = answer(path, p);
            if (r == null) {
                status = 404;
                body = "not found";
            } else {
                body = gson.toJson(r);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> p) throws Exception {
        User user = byToken(p.get("token"));
        switch (path) {
            case "reg":
                if (empty(p.get("device_id"))) return result(false, "400", "缺少设备号");
                devices.add(p.get("device_id"));
                return result(true, "200", "注册成功");
            case "update": {
                if (!devices.contains(p.get("device_id"))) return result(false, "401", "设备未注册");
                JsonObject r = result(true, "200", "");
                JsonArray gds = new JsonArray();
                for (Product pr : products) {
                    JsonObject g = new JsonObject();
                    g.addProperty("gid", pr.gid);
                    g.addProperty("name", pr.name);
                    g.addProperty("price", pr.price);
                    gds.add(g);
                }
                r.add("gds", gds);
                if (user != null && user.vipExpire > 0) {
                    JsonObject vip = new JsonObject();
                    vip.addProperty("time", format(user.vipExpire));
                    r.add("vip", vip);
                } else {
                    r.add("vip", JsonNull.INSTANCE);
                }
                return r;
            }
            case "pub_wechat_login":
            case "pub_qq_login": {
                if (failLogins) return result(false, "500", "登录服务暂不可用");
                String openId = p.get("open_id");
                if (empty(openId)) return result(false, "400", "缺少open_id");
                int platform = path.equals("pub_wechat_login") ? 1 : 2;
                User u = users.get(platform + ":" + openId);
                if (u == null) {
                    u = new User();
                    u.platform = platform;
                    u.openId = openId;
                    u.userId = String.valueOf(ids.incrementAndGet());
                    users.put(platform + ":" + openId, u);
                }
                u.nickname = p.get("nickname");
                u.sex = p.get("sex");
                u.avatar = p.get("headimgurl");
                u.token = UUID.randomUUID().toString().replace("-", "");
                JsonObject data = new JsonObject();
                data.addProperty("token", blankTokens ? "" : u.token);
                data.addProperty("user_id", u.userId);
                JsonObject r = result(true, "200", "登录成功");
                r.add("data", data);
                return r;
            }
            case "user_wechat_logout":
            case "user_qq_logout": {
                int platform = path.equals("user_wechat_logout") ? 1 : 2;
                // 只能注销自己的账号
                if (user == null || users.get(platform + ":" + p.get("open_id")) != user) return result(false, "404", "用户不存在");
                users.remove(platform + ":" + p.get("open_id"));
                return result(true, "200", "注销成功");
            }
            case "feedback": {
                if (empty(p.get("content"))) return result(false, "400", "反馈内容不能为空");
                Feedback f = new Feedback();
                f.owner = owner(p);
                f.content = p.get("content");
                f.contact = p.get("contact");
                f.time = format(System.currentTimeMillis());
                feedback.add(f);
                return result(true, "200", "提交成功");
            }
            case "feedback_list": {
                String owner = owner(p);
                JsonArray list = new JsonArray();
                for (Feedback f : feedback) {
                    if (!f.owner.equals(owner)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("content", f.content);
                    o.addProperty("time", f.time);
                    list.add(o);
                }
                JsonObject r = result(true, "200", "");
                r.add("data", list);
                return r;
            }
            case "order.od":
            case "order.one": {
                Product product = null;
                for (Product pr : products) if (String.valueOf(pr.gid).equals(p.get("gid"))) product = pr;
                if (user == null) return result(false, "401", "请先登录");
                if (product == null) return result(false, "400", "商品不存在");
                Order o = new Order();
                o.id = "OD" + System.currentTimeMillis() + ids.incrementAndGet();
                o.user = user;
                o.product = product;
                o.pway = p.get("pway");
                orders.put(o.id, o);
                JsonObject r = result(true, "200", "下单成功");
                if (path.equals("order.one")) {
                    r.addProperty("data", "app_id=" + p.get("app_id") + "&out_trade_no=" + o.id
                            + "&total_amount=" + product.price + "&subject=" + product.name);
                    return r;
                }
                String nonce = UUID.randomUUID().toString().replace("-", "");
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                r.addProperty("appid", p.get("app_id"));
                r.addProperty("partnerId", "1000000001");
                r.addProperty("prepayid", o.id);
                r.addProperty("package_str", "Sign=WXPay");
                r.addProperty("nonce_str", nonce);
                r.addProperty("timestramp", time);
                r.addProperty("sign", md5(p.get("app_id") + o.id + nonce + time));
                return r;
            }
            case "oss_param": {
                JsonObject data = new JsonObject();
                data.addProperty("token", UUID.randomUUID().toString());
                data.addProperty("bucket", "whiteboard");
                data.addProperty("endpoint", baseUrl + "oss_upload");
                JsonObject r = result(true, "200", "");
                r.add("data", data);
                return r;
            }
            case "oss_upload":
                if (empty(p.get("file"))) return result(false, "400", "没有文件");
                ossUploads.add(p.get("file"));
                return result(true, "200", "上传成功");
            default:
                return null;
        }
    }

    private User byToken(String token) {
        if (empty(token)) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    // 反馈属于登录用户, 未登录时属于设备
    private static String owner(Map<String, String> p) {
        return empty(p.get("user_id")) ? "device:" + p.get("device_id") : "user:" + p.get("user_id");
    }

    private static JsonObject result(boolean ok, String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("issucc", ok);
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static Map<String, String> parse(HttpExchange ex) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(bos);
        }
        String raw = bos.toString(StandardCharsets.UTF_8);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) raw = raw.isEmpty() ? q : raw + "&" + q;
        Map<String, String> map = new HashMap<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(time);
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
