// Stand-in for the shop's server, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the app's requests from the data file it is given (members, products, referrals, texts)
// and keeps the changes (joins, carts, referrals) in its own memory. Pictures come from image/
// beside the data file.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {
    public static final String DATA_FILE = "stubs/server/shop-data.json";

    private final HttpServer server;
    private final Path imageDir;
    private final JSONObject data;
    private final JSONArray members, referrals, products;
    private final Map<String, JSONArray> carts = new HashMap<>();

    private ShopServer(int port, String dataFile) throws IOException, JSONException {
        Path file = Paths.get(dataFile);
        data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        members = data.getJSONArray("members");
        referrals = data.getJSONArray("referrals");
        products = data.getJSONArray("products");
        imageDir = file.toAbsolutePath().getParent().resolve("image");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0 for a free one) with the data file. */
    public static ShopServer start(int port, String dataFile) throws IOException, JSONException {
        return new ShopServer(port, dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        // The password is taken from the request body alone, never from the address.
        q.remove("loginPW");
        q.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("/image/")) {
                Path image = imageDir.resolve(path.substring("/image/".length())).normalize();
                if (image.startsWith(imageDir) && Files.isRegularFile(image)) {
                    body = Files.readAllBytes(image);
                } else {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                }
            } else {
                String reply = answer(path.substring(1), q);
                if (reply == null) {
                    status = 404;
                    reply = "not found";
                }
                body = reply.getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String page, Map<String, String> q) throws JSONException {
        switch (page) {
            case "aboutUs.php":
                return data.getJSONArray("aboutUs").toString();
            case "deClare.php":
                return data.getString("terms");
            case "home2.php":
                return data.getJSONArray("home2").toString();
            case "marketList.php":
                return marketList(q);
            case "marketAddCart.php":
                return addCart(q);
            case "referList.php":
                return referList(q);
            case "referAdd.php":
                return referAdd(q);
            case "memberJoin.php":
                return memberJoin(q);
            default:
                return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String get(Map<String, String> q, String key) {
        return q.getOrDefault(key, "");
    }

    private JSONObject member(String name) throws JSONException {
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("name").equals(name)) return members.getJSONObject(i);
        }
        return null;
    }

    /** The member when the name and password match, else null. */
    private JSONObject login(Map<String, String> q) throws JSONException {
        JSONObject m = member(get(q, "memberName"));
        return m != null && m.getString("password").equals(get(q, "loginPW")) ? m : null;
    }

    private JSONArray cart(String name) {
        return carts.computeIfAbsent(name, k -> new JSONArray());
    }

    private String marketList(Map<String, String> q) throws JSONException {
        String word = get(q, "searchWord").toLowerCase(), level1 = get(q, "searchWord2"), level2 = get(q, "searchWord3");
        JSONArray found = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (p.getString("name").toLowerCase().contains(word)
                    && (level1.isEmpty() || p.getString("level1").equals(level1))
                    && (level2.isEmpty() || p.getString("level2").equals(level2))) {
                found.put(p);
            }
        }
        // Two products a row; the second half of an odd last row stays empty.
        JSONArray rows = new JSONArray();
        for (int i = 0; i < found.length(); i += 2) {
            JSONObject row = new JSONObject();
            half(row, found.getJSONObject(i), "1");
            half(row, i + 1 < found.length() ? found.getJSONObject(i + 1) : null, "2");
            rows.put(row);
        }
        JSONObject m = login(q);
        JSONObject shop = new JSONObject()
                .put("shopStyle", data.getString("shopStyle"))
                .put("shopTitle", data.getString("shopTitle"))
                .put("cartTotal", m == null ? "" : String.valueOf(cart(m.getString("name")).length()));
        JSONArray options1 = data.getJSONArray("level1");
        JSONObject options2 = data.getJSONObject("level2");
        JSONArray strip = new JSONArray();
        for (int i = 0; i < options1.length(); i++) {
            strip.put(new JSONObject().put("itemType", options1.getString(i)));
        }
        JSONObject strip2 = new JSONObject();
        for (java.util.Iterator<String> keys = options2.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONArray types = new JSONArray();
            for (int i = 0; i < options2.getJSONArray(key).length(); i++) {
                types.put(new JSONObject().put("itemType2", options2.getJSONArray(key).getString(i)));
            }
            strip2.put(key, types);
        }
        return new JSONArray().put(rows).put(shop).put(new JSONObject()).put(options1)
                .put(new JSONArray().put(options2)).put(strip).put(strip2).toString();
    }

    private static void half(JSONObject row, JSONObject p, String n) throws JSONException {
        row.put("itemID" + n, p == null ? "" : p.getString("itemID"));
        row.put("itemDetail" + n, p == null ? "" : p.getString("name"));
        row.put("itemDetail" + n + "2", p == null ? "" : p.getString("detail"));
        row.put("itemPriceCurr" + n, p == null ? "" : p.getString("curr"));
        row.put("itemPrice" + n, p == null ? "" : p.getString("price"));
        row.put("itemPriceOrg" + n, p == null ? "" : p.getString("priceOrg"));
    }

    private String addCart(Map<String, String> q) throws JSONException {
        JSONObject m = login(q);
        JSONObject product = null;
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("itemID").equals(get(q, "itemID"))) product = products.getJSONObject(i);
        }
        if (m == null || product == null) return "fail";
        JSONArray cart = cart(m.getString("name"));
        for (int i = 0; i < cart.length(); i++) {
            if (cart.getString(i).equals(product.getString("itemID"))) return "had";
        }
        if (product.getInt("stock") <= 0) return "outofstock";
        cart.put(product.getString("itemID"));
        return String.valueOf(cart.length());
    }

    private String referList(Map<String, String> q) throws JSONException {
        JSONObject m = login(q);
        JSONArray list = new JSONArray();
        for (int i = 0; m != null && i < referrals.length(); i++) {
            JSONObject r = referrals.getJSONObject(i);
            if (r.getString("referrer").equals(m.getString("name"))) {
                list.put(new JSONObject().put("refID", r.getString("refID"))
                        .put("memberNickName", r.getString("member"))
                        .put("refTime", r.getString("refTime"))
                        .put("refFromGet", r.getString("refFromGet"))
                        .put("ordePaidRef", "REF-" + r.getString("refID")));
            }
        }
        return new JSONArray().put(list).toString();
    }

    private static String result(String result, String topic, String msg) throws JSONException {
        return new JSONObject().put("result", result).put("topic", topic).put("msg", msg).toString();
    }

    private String referAdd(Map<String, String> q) throws JSONException {
        JSONObject m = login(q);
        String from = get(q, "referFrom");
        if (m == null) return result("fail", "Failed", "Please log in again.");
        if (from.equals(m.getString("name")) || member(from) == null) return result("fail", "Failed", "No member has this code.");
        for (int i = 0; i < referrals.length(); i++) {
            if (referrals.getJSONObject(i).getString("member").equals(m.getString("name"))) {
                return result("fail", "Failed", "You have entered a referral code already.");
            }
        }
        referrals.put(new JSONObject().put("refID", String.valueOf(referrals.length() + 1))
                .put("referrer", from).put("member", m.getString("name"))
                .put("refTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .put("refFromGet", data.getString("referPoints")));
        return result("done", "Done", "Thank you, " + from + " gets " + data.getString("referPoints") + " points.");
    }

    private String memberJoin(Map<String, String> q) throws JSONException {
        String name = get(q, "memberName"), password = get(q, "loginPW");
        if (name.isEmpty() || password.isEmpty()) return result("fail", "Failed", "Enter a member name and a password.");
        if (member(name) != null) return result("fail", "Failed", "This member name is taken.");
        members.put(new JSONObject().put("name", name).put("password", password)
                .put("loginType", get(q, "loginType")).put("smsPlace", get(q, "smsPlace")));
        return result("done", "Welcome", "You are a member now.");
    }
}
