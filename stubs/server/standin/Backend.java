package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in backend's endpoints and state: accounts, real names, orders. Settings (with their
 * defaults): initstatus "1", initstatusmsg, h5LoginLink, isantiaddiction "0", timepoint "0",
 * nativepay "1".
 */
class Backend {
    /**
     * An account, as the login page gets it from the server.
     */
    static class Account {
        String rid;
        String username;
        String token;
        boolean reported;
    }

    /**
     * An order: unpaid until a test's own call marks it paid.
     */
    static class Order {
        String cno;
        String rid;
        String productId;
        String price;
        String payType;
        String paidAt;
    }

    /**
     * The products on sale: id → name and price.
     */
    private static final Map<String, String[]> PRODUCTS = new HashMap<>();

    static {
        PRODUCTS.put("gold60", new String[]{"60金币", "6.00"});
        PRODUCTS.put("gold300", new String[]{"300金币", "30.00"});
        PRODUCTS.put("monthcard", new String[]{"月卡", "30.00"});
    }

    private final StandInServer server;
    final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger nextRid = new AtomicInteger(10001);

    private Backend(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        Backend backend = new Backend(server);
        server.settings.put("initstatus", "1");
        server.settings.put("isantiaddiction", "0");
        server.settings.put("timepoint", "0");
        server.settings.put("nativepay", "1");
        Map<String, StandInServer.Endpoint> e = server.endpoints;
        e.put("system/init", backend::init);
        e.put("system/activate", p -> data());
        e.put("user/registerReport", p -> data());
        e.put("user/tokenLogin", backend::tokenLogin);
        e.put("info/intro", backend::intro);
        e.put("pay/product", backend::product);
        e.put("pay/order", backend::order);
        e.put("pay/statusNew", backend::payStatus);
        server.backend = backend;
    }

    /**
     * The float ball's icon: a plain orange disc.
     */
    static byte[] floatIcon() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xFF7A00));
        g.fillOval(0, 0, 48, 48);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    static Map<String, String> data(String... keysAndValues) {
        Map<String, String> data = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return data;
    }

    private String setting(String name) {
        return server.settings.getOrDefault(name, "");
    }

    private Map<String, String> init(Map<String, String> p) {
        return data("initstatus", setting("initstatus"), "initstatusmsg", setting("initstatusmsg"),
                "h5LoginLink", setting("h5LoginLink"), "floatshow", "1", "timepoint", setting("timepoint"),
                "isantiaddiction", setting("isantiaddiction"), "rebateh5url", "");
    }

    private Map<String, String> intro(Map<String, String> p) {
        String page = "https://sdk-h5.vendor.example/h5sdk/index.html?type=";
        return data("loginurl", page + "swLogin", "centerurl", page + "swUserCenter", "payurl", page + "swPayCenter",
                "nativepay", setting("nativepay"), "normalcenterurl", page + "swUserCenter",
                "normalfloaturl", "https://h5.sdk-host.example/assets/sdk_float_icon.png",
                "rebatefloaturl", "https://h5.sdk-host.example/assets/rebate_sdk_float_icon.png");
    }

    private String[] product(String productId) {
        String[] product = PRODUCTS.get(productId == null ? "" : productId.replace("common.pay.", ""));
        if (product == null) {
            throw new StandInServer.Refused("商品不存在");
        }
        return product;
    }

    private Map<String, String> product(Map<String, String> p) {
        String[] product = product(p.get("productid"));
        return data("productid", p.get("productid"), "productname", product[0], "price", product[1],
                "param", "store-" + p.get("productid"));
    }

    private Map<String, String> order(Map<String, String> p) {
        String[] product = product(p.get("productid"));
        Order order = new Order();
        order.cno = "SW" + (100000 + nextOrder.getAndIncrement());
        order.rid = p.get("rid");
        order.productId = p.get("productid");
        order.price = product[1];
        order.payType = p.getOrDefault("paytype", "");
        orders.put(order.cno, order);
        return data("cno", order.cno, "price", order.price, "paytype", order.payType,
                "url", "https://pay.example/cashier?cno=" + order.cno + "&paytype=" + order.payType);
    }

    private Map<String, String> payStatus(Map<String, String> p) {
        Order order = orders.get(p.getOrDefault("cno", ""));
        if (order == null) {
            throw new StandInServer.Refused("订单不存在");
        }
        boolean paid = order.paidAt != null;
        return data("status", paid ? "2" : "1", "paytype", order.payType, "price", order.price,
                "paytime", paid ? order.paidAt : "",
                "report", paid ? "[{\"money\":\"" + order.price + "\",\"delay\":\"1\"}]" : "[]");
    }

    /**
     * The page's login of a user name: the account, made on first use (isnew "1" then).
     */
    Map<String, String> pageLogin(String username) {
        boolean isNew = !accounts.containsKey(username);
        Account account = accounts.computeIfAbsent(username, name -> {
            Account made = new Account();
            made.rid = String.valueOf(nextRid.getAndIncrement());
            made.username = name;
            made.token = StandInServer.md5(name + made.rid).substring(0, 16);
            return made;
        });
        return user(account, isNew ? "1" : "0");
    }

    private Map<String, String> user(Account account, String isNew) {
        return data("rid", account.rid, "username", account.username, "token", account.token,
                "isnew", isNew, "clientstatus", "1", "vsign", StandInServer.md5(account.rid + "vsign"),
                "age", "0", "adult", "0");
    }

    private Map<String, String> tokenLogin(Map<String, String> p) {
        Account account = accounts.get(p.getOrDefault("username", ""));
        if (account == null || !account.token.equals(p.get("token"))) {
            throw new StandInServer.Refused("登录已失效，请重新登录");
        }
        return user(account, "0");
    }
}
