// A small working replacement of the shop server that the app calls under /apps/ (see README,
// stubs/). It serves HTTPS on 127.0.0.1 for the app's host names, which the run's hosts file
// points at this machine. Catalogue, areas, banners and pages come from shop.json beside it;
// users, profiles, carts, addresses and orders are kept per phone while it runs.
package stubs.shop;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
    private static ShopServer instance;

    private final JSONObject data;
    private final byte[] placeholder;
    private final Map<String, JSONObject> profiles = new HashMap<>(); // phone -> profile, or null before one is saved
    private final Map<String, List<JSONObject>> carts = new HashMap<>();
    private final Map<String, List<JSONObject>> addresses = new HashMap<>();
    private final Map<String, List<JSONObject>> orders = new HashMap<>();
    private final Map<String, List<JSONObject>> orderLines = new HashMap<>(); // order id -> its lines
    private int nextId = 1;
    final HttpsServer server;

    /** Starts the replacement once in this JVM, on port 443 unless shop.port says otherwise. */
    public static synchronized ShopServer start() throws Exception {
        if (instance == null) {
            instance = new ShopServer(Integer.parseInt(System.getProperty("shop.port", "443")));
        }
        return instance;
    }

    private ShopServer(int port) throws Exception {
        data = new JSONObject(new String(read(ShopServer.class.getResourceAsStream("/shop.json")), StandardCharsets.UTF_8));
        placeholder = read(ShopServer.class.getResourceAsStream("/placeholder.png"));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("shop.keystore"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        // Under Robolectric the JDK's own TLS server resets every connection; Conscrypt's works.
        SSLContext ssl = SSLContext.getInstance("TLS", "Conscrypt");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/apps/", this::handle);
        try {
            server.start();
        } catch (RuntimeException e) {
            if (!(e.getCause() instanceof BindException)) throw e;
        }
    }

    /**
     * Adds a page of the caller's own under /apps/, answering the given status and text to any
     * request, in place of the shop's own page of that name until the caller removes it.
     */
    public HttpContext page(String name, int status, String answer) {
        return server.createContext("/apps/" + name, exchange -> send(exchange, status, "text/plain", answer.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/apps/".length());
        try {
            if (path.startsWith("images/")) {
                send(exchange, 200, "image/png", placeholder);
                return;
            }
            Map<String, String> f = form(exchange.getRequestURI().getRawQuery());
            f.putAll(form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            String answer;
            synchronized (this) {
                answer = answer(path, f);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = answer.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
                send(exchange, 200, type, answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String answer(String path, Map<String, String> f) throws JSONException {
        String phone = f.get("phone");
        switch (path) {
            case "reg.php":
                if (!profiles.containsKey(phone)) {
                    profiles.put(phone, null);
                    return "new";
                }
                return profiles.get(phone) == null ? "old" : "registered";
            case "update_profile.php":
                profiles.put(phone, pick(f, "name", "altphone", "address", "landmark", "pin"));
                return "Profile saved";
            case "getArea.php": {
                JSONArray list = new JSONArray();
                JSONArray areas = data.getJSONObject("areas").optJSONArray(f.get("pin"));
                for (int i = 0; areas != null && i < areas.length(); i++) {
                    list.put(new JSONObject().put("area", areas.getString(i)));
                }
                return list.toString();
            }
            case "category.php":
                {
                JSONArray list = new JSONArray();
                for (JSONObject cat : each(data.getJSONArray("categories"))) list.put(pick(cat, "id", "name", "image", "status"));
                return list.toString();
            }
            case "subcat.php": {
                JSONArray list = new JSONArray();
                for (JSONObject sub : each(data.getJSONArray("subcategories"))) {
                    if (sub.getString("cid").equals(f.get("cid")) && served(sub.getString("id"), f.get("area"))) {
                        list.put(pick(sub, "id", "image", "discount", "name", "description"));
                    }
                }
                return list.toString();
            }
            case "category_banner.php": {
                JSONArray list = new JSONArray();
                for (JSONObject cat : each(data.getJSONArray("categories"))) {
                    if (cat.getString("id").equals(f.get("cid")) && new JSONArray(answer("subcat.php", f)).length() > 0) {
                        list.put(new JSONObject().put("image", cat.getString("banner")));
                    }
                }
                return list.toString();
            }
            case "notice.php":
            case "three_med.php":
            case "slider.php":
                return data.getJSONObject("banners").getJSONArray(path.replace(".php", "")).toString();
            case "products.php":
            case "new_products.php":
            case "best_products.php":
            case "search.php": {
                JSONArray list = new JSONArray();
                for (JSONObject p : each(data.getJSONArray("products"))) {
                    boolean match = path.equals("products.php") ? p.getString("scid").equals(f.get("scid")) && p.getString("area").equals(f.get("area"))
                            : path.equals("search.php") ? p.getString("name").toLowerCase().contains(f.get("search").toLowerCase()) && p.getString("area").equals(f.get("area"))
                            : p.getBoolean(path.startsWith("new") ? "new" : "best");
                    if (match) {
                        list.put(pick(p, "id", "image", "mrp", "price", "discount", "name", "seller", "savings", "stock", "order-limit", "pay")
                                .put("category", p.getString("scid")));
                    }
                }
                return list.toString();
            }
            case "single_product.php": {
                JSONObject p = product(f.get("pid"));
                return p == null ? "0" : new JSONArray().put(pick(p, "name", "image", "price", "description", "mrp", "pay", "discount", "stock", "order-limit")).toString();
            }
            case "cart.php": {
                List<JSONObject> cart = list(carts, phone);
                if (cart.isEmpty()) return "0";
                JSONArray list = new JSONArray();
                for (JSONObject line : cart) {
                    int qty = line.getInt("qty"), mrp = line.getInt("mrp"), price = line.getInt("price");
                    list.put(new JSONObject(line.toString()).put("qty", String.valueOf(qty)).put("mrp", String.valueOf(mrp))
                            .put("price", String.valueOf(price)).put("tsavings", String.valueOf((mrp - price) * qty))
                            .put("tprice", String.valueOf(price * qty)));
                }
                return list.toString();
            }
            case "cart_query.php": {
                JSONObject line = line(phone, f.get("pid"));
                return line == null ? "0" : new JSONArray().put(pick(line, "qty", "price", "mrp")).toString();
            }
            case "get_seller.php": {
                for (JSONObject line : list(carts, phone)) {
                    if (line.getString("seller").equals(f.get("sid"))) {
                        return new JSONArray().put(new JSONObject().put("subid", line.getString("subid"))).toString();
                    }
                }
                return "0";
            }
            case "add-to-cart1.php": {
                JSONObject line = line(phone, f.get("pid"));
                if (line != null) {
                    line.put("qty", line.getInt("qty") + Integer.parseInt(f.get("qty")));
                    return "Added to cart";
                }
                JSONObject p = product(f.get("pid"));
                line = new JSONObject().put("id", String.valueOf(nextId++)).put("orderid", f.get("orderid"))
                        .put("pid", f.get("pid")).put("name", f.get("pname")).put("image", f.get("image"))
                        .put("mrp", Integer.parseInt(f.get("mrp"))).put("price", Integer.parseInt(f.get("price")))
                        .put("discount", p == null ? "0" : p.getString("discount")).put("seller", f.get("seller"))
                        .put("subid", f.get("sid")).put("scid", f.get("scid")).put("pay", f.get("pay"))
                        .put("area", f.get("area")).put("qty", Integer.parseInt(f.get("qty")));
                list(carts, phone).add(line);
                return "Added to cart";
            }
            case "update_cart.php": {
                JSONObject line = line(phone, f.get("pid"));
                if (line == null) return "Not in the cart";
                line.put("qty", Integer.parseInt(f.get("qty"))).put("mrp", Integer.parseInt(f.get("mrp")))
                        .put("price", Integer.parseInt(f.get("price")));
                return "Cart updated";
            }
            case "delete_cart.php":
                return list(carts, phone).remove(line(phone, f.get("pid"))) ? "Item removed from cart" : "Not in the cart";
            case "add_address.php":
                list(addresses, phone).add(pick(f, "phone", "altphone", "name", "address", "landmark", "pin", "type")
                        .put("id", String.valueOf(nextId++)));
                return "Address saved";
            case "address.php":
                return new JSONArray(list(addresses, phone)).toString();
            case "delete_address.php":
                return list(addresses, phone).removeIf(a -> a.optString("id").equals(f.get("id"))) ? "Address deleted" : "No such address";
            case "place_order.php": {
                List<JSONObject> cart = list(carts, phone);
                if (cart.isEmpty()) return "Your cart is empty";
                int total = 0;
                for (JSONObject line : cart) total += line.getInt("price") * line.getInt("qty");
                String orderId = cart.get(0).getString("orderid");
                list(orders, phone).add(new JSONObject().put("orderid", orderId).put("total", String.valueOf(total))
                        .put("added_on", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                        .put("order_status", "Placed"));
                orderLines.put(orderId, new ArrayList<>(cart));
                cart.clear();
                return new JSONArray().put(new JSONObject().put("orderid", orderId).put("amount", String.valueOf(total))).toString();
            }
            case "my_order.php":
                return new JSONArray(list(orders, phone)).toString();
            case "view_order.php":
                return order_page(f.get("orderid"));
            case "about/":
            case "contact/":
            case "pickup/":
                return "<html><body><p>" + data.getJSONObject("pages").getString(path.replace("/", "")) + "</p></body></html>";
            default:
                return null;
        }
    }

    private String order_page(String orderId) throws JSONException {
        List<JSONObject> lines = orderLines.get(orderId);
        if (lines == null) return "<html><body><p>No order #" + orderId + "</p></body></html>";
        StringBuilder html = new StringBuilder("<html><body><h1>Order #" + orderId + "</h1><table>");
        int total = 0;
        for (JSONObject line : lines) {
            int amount = line.getInt("price") * line.getInt("qty");
            total += amount;
            html.append("<tr><td>").append(line.getString("name")).append("</td><td>").append(line.getInt("qty"))
                    .append(" x ₹").append(line.getInt("price")).append("</td><td>₹").append(amount).append("</td></tr>");
        }
        return html.append("</table><p>Total: ₹").append(total).append("</p></body></html>").toString();
    }

    private boolean served(String scid, String area) throws JSONException {
        for (JSONObject p : each(data.getJSONArray("products"))) {
            if (p.getString("scid").equals(scid) && p.getString("area").equals(area)) return true;
        }
        return false;
    }

    private JSONObject product(String pid) throws JSONException {
        for (JSONObject p : each(data.getJSONArray("products"))) {
            if (p.getString("id").equals(pid)) return p;
        }
        return null;
    }

    private JSONObject line(String phone, String pid) throws JSONException {
        for (JSONObject line : list(carts, phone)) {
            if (line.getString("pid").equals(pid)) return line;
        }
        return null;
    }

    private static List<JSONObject> list(Map<String, List<JSONObject>> lists, String phone) {
        return lists.computeIfAbsent(phone, k -> new ArrayList<>());
    }

    private static List<JSONObject> each(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String key : keys) o.put(key, from.get(key));
        return o;
    }

    private static JSONObject pick(Map<String, String> from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String key : keys) o.put(key, from.getOrDefault(key, ""));
        return o;
    }
}
