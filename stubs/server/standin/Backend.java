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

    private final StandInServer server;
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
