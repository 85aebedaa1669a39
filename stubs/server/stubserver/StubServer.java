// Stands in for the app's backend server, which can't be had here. It serves every endpoint key of
// res/xml/url.xml (POST /<key>, form fields, JSON answers with "result"), small web pages (/page/*)
// and placeholder pictures (/img/*.png), computing each answer from the request and the catalogue
// data file stubs/server/catalogue.json. Sessions, passengers and orders live in memory. The login
// is a sign-in service stand-in: any non-empty card number and password get a new session.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer {
    /** Keys that need a live session. */
    private static final List<String> USER_KEYS = Arrays.asList("orderinfo", "postage", "wpsaddorder",
            "getcartaddress", "addresslist", "gettrainlinkman", "addtrainlinkman", "deltrainlinkman",
            "adpoint", "create_poster", "goShare");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final HttpServer server;
    private final String host;
    private final Map<String, String> sessions = new HashMap<>();        // ssid -> card number
    private final Map<String, JsonArray> passengers = new HashMap<>();   // card number -> passengers
    private final Map<String, String> orders = new HashMap<>();          // order number -> amount
    private int seq = 100;

    private StubServer(int port) throws IOException {
        byte[] catalogue = Files.readAllBytes(Paths.get("stubs/server/catalogue.json"));
        data = JsonParser.parseString(new String(catalogue, StandardCharsets.UTF_8)).getAsJsonObject();
        // The default executor runs every exchange on one thread, so the maps need no locking.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        host = "127.0.0.1:" + server.getAddress().getPort();
        server.start();
    }

    /** Serves on the port (0 = a free one) of 127.0.0.1. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://" + host + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubServer s = start(8080);
        System.out.println("stub server at " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            Map<String, String> p = form(ex);
            String text = null, type = "text/html; charset=utf-8";
            if (path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(4, path.length() - 4)));
                return;
            } else if (path.startsWith("page/")) {
                text = page(path.substring(5), p);
            } else {
                Map<String, Object> json = answer(path, p);
                text = json == null ? null : gson.toJson(json);
                type = "application/json; charset=utf-8";
            }
            if (text == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, type, text.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to one endpoint key, or null for an unknown key. */
    private Map<String, Object> answer(String key, Map<String, String> p) {
        String ssid = p.getOrDefault("ssid", "");
        String card = sessions.get(ssid);
        if ("login".equals(key)) {
            String cardno = p.getOrDefault("cardno", ""), pwd = p.getOrDefault("cardpwd", "");
            if (cardno.isEmpty() || pwd.isEmpty()) return fail(1, "请输入卡号和密码");
            String s = UUID.randomUUID().toString().replace("-", "");
            sessions.put(s, cardno);
            return ok("ssid", s);
        }
        if (card == null && (!ssid.isEmpty() || USER_KEYS.contains(key))) return fail(97, "登录已失效，请重新登录");
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        switch (key) {
            case "store": {
                List<Object> banner = new ArrayList<>(), icons = new ArrayList<>(), shops = new ArrayList<>(), rows = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("banner")) banner.add(map("pic", img(e.getAsString())));
                JsonArray iconlist = data.getAsJsonArray("iconlist");
                for (int i = 0; i < iconlist.size(); i++) {
                    JsonObject o = iconlist.get(i).getAsJsonObject();
                    Map<String, Object> icon = map("name", s(o, "name"), "pic", img("icon" + (i + 1)));
                    if (o.has("property_id")) icon.put("property_id", s(o, "property_id"));
                    icons.add(icon);
                }
                for (JsonObject g : all("goods")) {
                    if (g.has("rec")) shops.add(map("goodsid", s(g, "id"), "name", s(g, "name"), "price", s(g, "price"),
                            "score", s(g, "score"), "sale", s(g, "sale"), "bprice", s(g, "bprice"), "apppic", img("goods" + s(g, "id"))));
                    rows.add(goodsRow(g));
                }
                return ok("banner", banner, "iconlist", icons, "data", shops, "goodslist", page(rows, page, 20));
            }
            case "catelist":
                return ok("catelist", data.get("catelist"));
            case "goodslist": {
                String name = p.getOrDefault("goodsname", ""), prop = p.getOrDefault("property_id", ""), price = p.getOrDefault("price", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject g : all("goods")) {
                    if (s(g, "name").contains(name) && (prop.isEmpty() || prop.equals(s(g, "property_id")))) found.add(g);
                }
                Comparator<JsonObject> byPrice = Comparator.comparingDouble(g -> Double.parseDouble(s(g, "price")));
                if ("1".equals(price)) found.sort(byPrice);
                if ("2".equals(price)) found.sort(byPrice.reversed());
                List<Object> rows = new ArrayList<>();
                for (JsonObject g : found) rows.add(goodsRow(g));
                return ok("data", page(rows, page, 20));
            }
            case "goodsinfo": {
                JsonObject g = find("goods", p.get("c_father_goods_id"));
                if (g == null) return fail(1, "商品不存在");
                String id = s(g, "id");
                StringBuilder html = new StringBuilder("<p>" + s(g, "des") + "</p>");
                List<Object> skus = new ArrayList<>();
                for (String pic : pics("intro" + id + "_", 2)) html.append("<img src=\"").append(pic).append("\" width=\"100%\"/>");
                for (JsonElement e : g.getAsJsonArray("skus")) {
                    JsonObject k = e.getAsJsonObject();
                    skus.add(map("goodsid", id, "c_goods_id", s(k, "id"), "c_goods_name", s(g, "name") + " " + s(k, "name"),
                            "c_sale_price", s(k, "price"), "c_original_price", s(k, "bprice"), "c_goods_image", img("sku" + s(k, "id")),
                            "c_buy_min_num", k.get("min").getAsInt(), "c_buy_max_num", k.get("max").getAsInt()));
                }
                return ok("data", map("c_goods_name", s(g, "name"), "c_goods_description", s(g, "des"),
                        "c_sale_price", s(g, "price"), "c_original_price", s(g, "bprice"), "c_goods_image", img("goods" + id),
                        "c_goods_content", html.toString(), "c_banner_images", pics("goods" + id + "_", 3), "goods_sku", skus));
            }
            case "getmklmgoodsinfo": {
                JsonObject g = find("goods", p.get("goodsid"));
                if (g == null) return fail(1, "商品不存在");
                String id = s(g, "id");
                return ok("goodsinfo", map("name", s(g, "name"), "des", s(g, "des"), "price", s(g, "price"), "bprice", s(g, "bprice"),
                        "sale", s(g, "sale"), "piclist", pics("goods" + id + "_", 3), "picintro", pics("intro" + id + "_", 2)));
            }
            case "merchantlist":
                return merchants(p, page);
            case "address": {
                Map<String, List<Object>> groups = new LinkedHashMap<>();
                for (JsonObject c : all("cities")) {
                    groups.computeIfAbsent(s(c, "letter"), k -> new ArrayList<>()).add(map("cityname", s(c, "cityname"),
                            "cityid", s(c, "cityid"), "city", s(c, "city"), "province", s(c, "province")));
                }
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, List<Object>> e : groups.entrySet()) list.add(map("city", e.getKey(), "citylist", e.getValue()));
                JsonObject loc = city(s(data, "loc"));
                return ok("loc", map("cityname", s(loc, "cityname")), "list", list);
            }
            case "getmore": {
                String tag = p.getOrDefault("tag", "");
                List<Object> list = new ArrayList<>();
                for (JsonObject o : all("privileges")) {
                    if ("0".equals(tag) || tag.equals(s(o, "tag")))
                        list.add(map("name", s(o, "name"), "des", s(o, "des"), "pic", img("priv" + s(o, "id"))));
                }
                // No tag selects nothing (an empty list); an unknown tag is an error.
                return list.isEmpty() && !tag.isEmpty() ? fail(1, "没有该特权") : ok("list", list);
            }
            case "getjscode": {
                String url = p.getOrDefault("url", "");
                if (!url.startsWith(baseUrl() + "page/")) return ok("isonload", "0", "jscode", map("title", "", "onload", ""));
                JsonObject shop = url.startsWith(baseUrl() + "page/shop") ? find("merchants", query(URI.create(url).getRawQuery()).get("id")) : null;
                return ok("isonload", "1", "jscode", map("title", shop == null ? "" : s(shop, "name"), "onload", "bridge.stopLoading();"));
            }
            case "orderinfo":
            case "postage":
            case "wpsaddorder":
                return order(key, p, card);
            case "getcartaddress":
                for (JsonObject a : all("addresses")) {
                    if ("1".equals(s(a, "isdefault"))) return ok("info", a);
                }
                return fail(1, "请添加收货地址");
            case "addresslist":
                return ok("list", data.get("addresses"));
            case "gettrainlinkman":
                return ok("list", passengers(card));
            case "addtrainlinkman": {
                JsonObject o = new JsonObject();
                o.addProperty("id", "" + seq++);
                for (String f : new String[]{"name", "idcard", "tel"}) o.addProperty(f, p.get(f));
                passengers(card).add(o);
                return ok();
            }
            case "deltrainlinkman": {
                JsonArray list = passengers(card);
                for (int i = 0; i < list.size(); i++) {
                    if (s(list.get(i).getAsJsonObject(), "id").equals(p.get("id"))) {
                        list.remove(i);
                        return ok("list", list);
                    }
                }
                return fail(1, "乘客不存在");
            }
            case "adpoint": {
                List<Object> points = new ArrayList<>();   // the signed-in card's own records, none for others
                JsonArray own = data.getAsJsonObject("points").getAsJsonArray(card);
                if (own != null) own.forEach(points::add);
                return ok("list", page(points, page, 20));
            }
            case "create_poster": {
                JsonObject g = find("goods", p.get("id"));
                return g == null ? fail(1, "商品不存在") : ok("poster", img("poster" + s(g, "id")));
            }
            case "goShare":
                return ok("url", baseUrl() + "page/share?uid=" + enc(card), "img", img("share" + card));
            default:
                return null;
        }
    }

    /** merchantlist: the chosen city (else the one nearest the position, else the default), name search,
     *  cate 1 = within district_km of the position (or the city centre), 2 = whole city;
     *  special 1 = recommended first, 2 = nearest first; pages of 10. */
    private Map<String, Object> merchants(Map<String, String> p, int page) {
        double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
        JsonObject city = city(p.get("cityid"));
        // The app sends Double.MIN_VALUE until it has a position.
        if (city == null && lat != Double.MIN_VALUE) {
            for (JsonObject c : all("cities")) {
                if (city == null || km(lat, lng, c) < km(lat, lng, city)) city = c;
            }
        } else {
            if (city == null) city = city(s(data, "loc"));
            lat = city.get("lat").getAsDouble();
            lng = city.get("lng").getAsDouble();
        }
        String name = p.getOrDefault("name", "");
        final Map<JsonObject, Double> dist = new HashMap<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : all("merchants")) {
            double d = km(lat, lng, m);
            if (s(m, "cityid").equals(s(city, "cityid")) && s(m, "name").contains(name)
                    && (!"1".equals(p.getOrDefault("cate", "1")) || d <= data.get("district_km").getAsDouble())) {
                found.add(m);
                dist.put(m, d);
            }
        }
        Comparator<JsonObject> order = "2".equals(p.get("special")) ? Comparator.comparingDouble(m -> dist.get(m))
                : Comparator.comparingInt(m -> -m.get("rec").getAsInt());
        found.sort(order);
        List<Object> rows = new ArrayList<>();
        for (JsonObject m : found) {
            double d = dist.get(m);
            rows.add(map("name", s(m, "name"), "address", s(m, "address"),
                    "distance", d < 1 ? Math.round(d * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", d),
                    "pic", img("shop" + s(m, "id")), "link", baseUrl() + "page/shop?id=" + s(m, "id"), "payhost", host));
        }
        List<Object> banner = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("union_banner")) banner.add(map("pic", img(e.getAsString())));
        return ok("banner", banner, "data", page(rows, page, 10));
    }

    /** orderinfo, postage and wpsaddorder: one goods line (c_father_goods_id, c_goods_id, nums). */
    private Map<String, Object> order(String key, Map<String, String> p, String card) {
        JsonObject g = find("goods", p.get("c_father_goods_id")), sku = null;
        for (JsonElement e : g == null ? new JsonArray() : g.getAsJsonArray("skus")) {
            if (s(e.getAsJsonObject(), "id").equals(p.get("c_goods_id"))) sku = e.getAsJsonObject();
        }
        if (sku == null) return fail(1, "商品不存在");
        int nums = Integer.parseInt(p.get("nums"));
        double sum = Double.parseDouble(s(sku, "price")) * nums;
        if ("orderinfo".equals(key)) {
            return ok("sumprice", money(sum), "goods", Arrays.asList(map("c_goods_name", s(g, "name") + " " + s(sku, "name"),
                    "c_goods_image", img("sku" + s(sku, "id")),
                    "c_sale_price", s(sku, "price"), "nums", "" + nums)));
        }
        JsonObject address = find("addresses", p.get("addressid"));
        if (address == null) return fail(1, "请选择收货地址");
        JsonObject table = data.getAsJsonObject("freight");
        String freight = s(table, s(address, "province"));
        if (freight.isEmpty()) freight = s(table, "default");
        if ("postage".equals(key)) return ok("freight", freight);
        String orderno = "YM" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + seq++;
        orders.put(orderno, money(sum + Double.parseDouble(freight)));
        if ("h5".equals(s(g, "paytype"))) {
            return ok("paytype", "h5", "orderno", orderno, "url", baseUrl() + "page/pay?orderno=" + orderno, "referer", host);
        }
        JsonObject pay = data.getAsJsonObject("pay");
        String nonce = UUID.randomUUID().toString().replace("-", ""), time = "" + System.currentTimeMillis() / 1000;
        // WeChat's app pay sign, made here with the merchant key, which never leaves the server: the
        // fields sorted by name, "k=v" joined by "&", then "&key=" the key, MD5 in upper-case hex.
        String signed = "appid=" + s(pay, "appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s(pay, "sellerid")
                + "&prepayid=wx" + orderno + "&timestamp=" + time + "&key=" + s(pay, "merkey");
        // The prepay id is only the order number with "wx" in front, not one issued by WeChat's
        // unified-order API as real app-pay prepay ids are, so WeChat holds no order for it and a
        // payment started with it cannot complete.
        return ok("paytype", "wecapp", "orderno", orderno, "appid", s(pay, "appid"), "sellerid", s(pay, "sellerid"),
                "prepay_id", "wx" + orderno, "nonceStr", nonce, "timeStamp", time, "sign", md5(signed));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The small web pages: a merchant's page, a cashier page and the promotion page. */
    private String page(String name, Map<String, String> p) {
        if ("shop".equals(name)) {
            JsonObject m = find("merchants", p.get("id"));
            if (m == null) return null;
            String shop = s(m, "name"), pic = img("shop" + s(m, "id")), self = baseUrl() + "page/shop?id=" + s(m, "id");
            String bill = gson.toJson(map("result", 0, "paytype", "h5", "url", baseUrl() + "page/pay?shop=" + s(m, "id"), "referer", host));
            String body = "<h3>" + shop + "</h3><img src=\"" + pic + "\" width=\"100%\"/><p>" + s(m, "address") + "</p>"
                    + "<p><a href=\"tel:" + s(m, "tel") + "\">联系商家</a> "
                    + "<a href=\"androidamap://viewMap?sourceApplication=yms&poiname=" + enc(shop) + "&lat=" + m.get("lat") + "&lon=" + m.get("lng") + "&dev=0\">高德地图</a> "
                    + "<a href=\"qqmap://map/marker?marker=coord:" + m.get("lat") + "," + m.get("lng") + ";title:" + enc(shop) + "\">腾讯地图</a></p>"
                    + "<p><a href=\"" + baseUrl() + "ykpay/" + enc(bill) + "\">买单</a> "
                    + "<a href=\"javascript:bridge.scanImg()\">扫一扫</a> "
                    + "<a href=\"javascript:bridge.goShare('" + shop + "','" + s(m, "address") + "','" + self + "','" + pic + "')\">分享</a></p>"
                    + "<p id=\"code\"></p><script>function showCodeResult(c){document.getElementById('code').innerText=c;}</script>";
            return html(shop, body);
        }
        if ("pay".equals(name)) {
            String amount = orders.get(p.getOrDefault("orderno", ""));
            JsonObject m = find("merchants", p.get("shop"));
            if (amount == null && m == null) return null;
            String to = m == null ? "订单 " + p.get("orderno") + "<br/>应付 ￥" + amount : "向 " + s(m, "name") + " 付款";
            // This link also carries a prepay id made up from the order number or shop id rather
            // than one issued by WeChat, so WeChat has no payment behind it.
            return html("收银台", "<h3>" + to + "</h3><p><a href=\"weixin://wap/pay?prepayid=wx" + enc(p.getOrDefault("orderno", "shop" + p.get("shop"))) + "\">微信支付</a></p>");
        }
        if ("share".equals(name)) {
            return html("我要推广", "<h3>邀请好友注册，赢取积分</h3><p>我的邀请码：" + p.getOrDefault("uid", "") + "</p><img src=\"" + img("share" + p.getOrDefault("uid", "")) + "\" width=\"100%\"/>");
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/><title>"
                + title + "</title></head><body>" + body + "</body></html>";
    }

    /** A solid square (posters upright, detail pictures wide) whose colour comes from the name. */
    private static byte[] png(String name) {
        int w = 120, h = name.startsWith("poster") ? 214 : name.startsWith("intro") ? 80 : 120;
        int rgb = name.hashCode() & 0xffffff;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private JsonArray passengers(String card) {
        return passengers.computeIfAbsent(card, k -> data.getAsJsonArray("passengers").deepCopy());
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String name, String id) {
        for (JsonObject o : all(name)) {
            if (s(o, "id").equals(id)) return o;
        }
        return null;
    }

    private JsonObject city(String cityid) {
        for (JsonObject c : all("cities")) {
            if (s(c, "cityid").equals(cityid)) return c;
        }
        return null;
    }

    private Map<String, Object> goodsRow(JsonObject g) {
        return map("c_goods_name", s(g, "name"), "c_original_price", s(g, "bprice"), "c_sale_price", s(g, "price"),
                "c_goods_image", img("goods" + s(g, "id")), "c_father_goods_id", s(g, "id"));
    }

    private String img(String name) {
        return baseUrl() + "img/" + name + ".png";
    }

    private List<String> pics(String prefix, int n) {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= n; i++) list.add(img(prefix + i));
        return list;
    }

    /** Page n (from 1) of the list; past the end, an empty page. */
    private static List<Object> page(List<Object> list, int n, int size) {
        int from = Math.min(list.size(), (n - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Great-circle distance in km from (lat, lng) to a place with "lat" and "lng". */
    private static double km(double lat, double lng, JsonObject o) {
        double la = Math.toRadians(o.get("lat").getAsDouble()), lb = Math.toRadians(lat);
        double dLat = la - lb, dLng = Math.toRadians(o.get("lng").getAsDouble() - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("result", 0);
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> fail(int result, String msg) {
        return map("result", result, "msg", msg);
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The query fields, then the form fields of a POST body. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        p.putAll(query(new String(body.toByteArray(), StandardCharsets.UTF_8)));
        return p;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null || raw.isEmpty()) return p;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
