package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in backend's endpoints and state: accounts, real names, orders. Settings (with their
 * defaults): initstatus "1", initstatusmsg, h5LoginLink, isantiaddiction "0", timepoint "0",
 * nativepay "1", change "0" (1: a fusion order goes to the pay centre), qq "800012345", workWeixin, QQGroupKey, minigameshow "1".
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

    /**
     * A real name on record: the name, the ID number and the age its birth date gives.
     */
    static class RealName {
        String name;
        String idCard;
        int age;
    }

    private final StandInServer server;
    private final Map<String, RealName> realNames = new ConcurrentHashMap<>();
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
        server.settings.put("qq", "800012345");
        server.settings.put("change", "0");
        server.settings.put("minigameshow", "1");
        Map<String, StandInServer.Endpoint> e = server.endpoints;
        e.put("system/init", backend::init);
        e.put("system/activate", p -> data());
        e.put("user/registerReport", p -> data());
        e.put("user/tokenLogin", backend::tokenLogin);
        e.put("info/intro", backend::intro);
        e.put("user/realName", backend::realName);
        e.put("user/realNameState", backend::realNameState);
        e.put("user/onlineVerify", backend::onlineVerify);
        e.put("time_new.php", backend::playTime);
        e.put("index_new.php", backend::playTime);
        e.put("role/create", backend::role);
        e.put("role/login", backend::role);
        e.put("role/level", backend::role);
        e.put("system/adReport", p -> data());
        e.put("message/logsTimePoint", p -> data());
        e.put("message/timePoint", p -> data());
        e.put("gift/userGift", p -> data("giftlist", "[]"));
        e.put("pay/couponList", p -> data("couponlist", "[]"));
        e.put("info/gameConfig", p -> data("questionnaire", ""));
        e.put("info/customerService", backend::customerService);
        e.put("info/minigameList", backend::miniGames);
        e.put("info/advParams", p -> data("app_id", "a5f0c1d2e3", "app_key", "k7b8c9d0e1f2", "type", "topon",
                "list", "[{\"code\":\"123\",\"config\":\"b5f8a1c2d3\",\"part\":\"1\"}]"));
        e.put("user/fusionLogin", backend::fusionLogin);
        e.put("pay/fusionOrder", backend::fusionOrder);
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

    static String rid(Map<String, String> p) {
        String rid = p.get("rid");
        if (rid == null || rid.isEmpty()) {
            throw new StandInServer.Refused("用户未登录");
        }
        return rid;
    }

    /**
     * Records a real name: an 18-character ID number whose birth date (characters 7 to 14) gives
     * the age.
     */
    private Map<String, String> realName(Map<String, String> p) {
        String rid = rid(p);
        String name = p.getOrDefault("cname", "");
        String idCard = p.getOrDefault("idcard", "").toUpperCase();
        if (name.isEmpty() || !idCard.matches("\\d{17}[\\dX]")) {
            throw new StandInServer.Refused("身份证号码有误");
        }
        java.time.LocalDate birth;
        try {
            birth = java.time.LocalDate.parse(idCard.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (java.time.format.DateTimeParseException e) {
            throw new StandInServer.Refused("身份证号码有误");
        }
        RealName record = new RealName();
        record.name = name;
        record.idCard = idCard;
        record.age = java.time.Period.between(birth, java.time.LocalDate.now()).getYears();
        realNames.put(rid, record);
        return realNameData(record);
    }

    private Map<String, String> realNameState(Map<String, String> p) {
        RealName record = realNames.get(rid(p));
        if (record == null) {
            return data("age", "0", "adult", "0", "state", "0");
        }
        return realNameData(record);
    }

    private static Map<String, String> realNameData(RealName record) {
        return data("age", String.valueOf(record.age), "adult", record.age >= 18 ? "1" : "0",
                "cname", record.name, "idcard", record.idCard.substring(0, 6) + "********" + record.idCard.substring(14),
                "state", "1");
    }

    private Map<String, String> onlineVerify(Map<String, String> p) {
        String rid = rid(p);
        return data("verify", StandInServer.md5("verify" + rid).substring(0, 16), "vsign", StandInServer.md5(rid));
    }

    /**
     * Play-time control: setting "offline" 1 forces the player off; a minor gets a notice.
     */
    private Map<String, String> playTime(Map<String, String> p) {
        String rid = rid(p);
        if (!StandInServer.md5("verify" + rid).substring(0, 16).equals(p.get("verify"))) {
            throw new StandInServer.Refused("校验失败");
        }
        if ("1".equals(setting("offline"))) {
            return data("offline", "1", "show", "1", "time", "0", "msg", "您今日的游戏时间已用完，已被强制下线");
        }
        boolean adult = "1".equals(p.get("adult"));
        return data("offline", "0", "show", adult ? "0" : "1", "time", adult ? "0" : "60",
                "msg", adult ? "" : "您是未成年人，今日剩余游戏时间60分钟");
    }

    /**
     * A role report: the role must name its id and server.
     */
    private Map<String, String> role(Map<String, String> p) {
        rid(p);
        if (p.getOrDefault("roleid", "").isEmpty() || p.getOrDefault("serverid", "").isEmpty()) {
            throw new StandInServer.Refused("角色信息不完整");
        }
        return data();
    }

    private Map<String, String> customerService(Map<String, String> p) {
        rid(p);
        org.json.JSONObject info = new org.json.JSONObject(
                data("workWeixin", setting("workWeixin"), "QQGroupKey", setting("QQGroupKey")));
        return data("info", info.toString(), "qq", setting("qq"), "show", "1");
    }

    private Map<String, String> miniGames(Map<String, String> p) {
        rid(p);
        return data("minigamestatus", "1", "minigameshow", setting("minigameshow"),
                "minigame", "https://sdk-h5.gamesdk.example/h5game/index.html?type=opengame");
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
        RealName realName = realNames.get(account.rid);
        int age = realName == null ? 0 : realName.age;
        return data("rid", account.rid, "username", account.username, "token", account.token,
                "isnew", isNew, "clientstatus", "1", "vsign", StandInServer.md5(account.rid + "vsign"),
                "age", String.valueOf(age), "adult", age >= 18 ? "1" : "0");
    }

    /**
     * The channel's login: the channel session id (uid and token) stands for one account.
     */
    private Map<String, String> fusionLogin(Map<String, String> p) {
        String sid = p.getOrDefault("uid", "");
        if (sid.isEmpty() || !sid.equals(p.get("token"))) {
            throw new StandInServer.Refused("渠道登录校验失败");
        }
        return pageLogin("uc_" + sid);
    }

    /**
     * A channel order: the channel's pay parameters, signed, or change 1 for the pay centre.
     */
    private Map<String, String> fusionOrder(Map<String, String> p) {
        rid(p);
        Map<String, String> order = order(p);
        String cno = order.get("cno");
        org.json.JSONObject info = new org.json.JSONObject(data("accountId", "uc" + p.get("rid"), "cpOrderId", cno,
                "amount", order.get("price"), "signType", "MD5",
                "sign", StandInServer.md5("uc" + p.get("rid") + cno + order.get("price"))));
        return data("productid", p.get("productid"), "price", order.get("price"), "cno", cno,
                "callback_url", "https://api.example/common/?ct=pay&ac=fusionNotify", "change", setting("change"),
                "aligamesinfo", info.toString());
    }

    private Map<String, String> tokenLogin(Map<String, String> p) {
        Account account = accounts.get(p.getOrDefault("username", ""));
        if (account == null || !account.token.equals(p.get("token"))) {
            throw new StandInServer.Refused("登录已失效，请重新登录");
        }
        return user(account, "0");
    }
}
