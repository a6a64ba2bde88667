/*
 * Keeps each player's rebate balance in memory, keyed by Backend.rid and created on first use, and
 * answers the rebatev6 endpoints that install registers on the server. Every endpoint except
 * info/rebateParams refuses a request whose hid is not HID. receive credits a task's reward at
 * most once per player, while storeReceive and exchange debit the balance and refuse the request
 * when it is too small; exchange and grab also require aliAuth to have been called first. Lists
 * are returned as JSON text inside string fields.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's rebate API (ct=rebatev6): each player's rebate balance, grows with the task
 * rewards received, shrinks with store items and Alipay exchanges; lists travel as JSON text in
 * strings, as the client's models expect.
 */
class Rebates {
    static final String HID = "h9001";
    /**
     * The tasks: confid, type, name, reward, limit.
     */
    private static final String[][] TASKS = {
            {"101", "1", "累计充值6元", "3.00", "6"},
            {"102", "1", "累计充值30元", "12.00", "30"},
    };
    /**
     * The store: storeid, name, cost.
     */
    private static final String[][] STORE = {
            {"201", "金币礼包", "5.00"},
            {"202", "钻石礼包", "50.00"},
    };

    /**
     * One player's rebate state.
     */
    static class Player {
        BigDecimal money = BigDecimal.ZERO.setScale(2);
        final Set<String> received = new HashSet<>();
        final List<JSONObject> codes = new ArrayList<>();
        final List<JSONObject> exchanges = new ArrayList<>();
        String aliUser = "";
    }

    private final Map<String, Player> players = new ConcurrentHashMap<>();

    static void install(StandInServer server) {
        Rebates rebates = new Rebates();
        Map<String, StandInServer.Endpoint> e = server.endpoints;
        e.put("info/rebateParams", p -> Backend.data("hid", HID, "rebatestatus", "1"));
        e.put("rebatev6/init", rebates::init);
        e.put("rebatev6/status", p -> Backend.data("holidayStatus", hid(p) != null ? "1" : "0"));
        e.put("rebatev6/user", rebates::user);
        e.put("rebatev6/show", rebates::show);
        e.put("rebatev6/receive", rebates::receive);
        e.put("rebatev6/store", rebates::store);
        e.put("rebatev6/storeReceive", rebates::storeReceive);
        e.put("rebatev6/storeCode", p -> Backend.data("giftList", new JSONArray(rebates.player(p).codes).toString()));
        e.put("rebatev6/aliAuth", rebates::aliAuth);
        e.put("rebatev6/authStatus", p -> Backend.data("aliuser", rebates.player(p).aliUser));
        e.put("rebatev6/exchangeAli", rebates::exchange);
        e.put("rebatev6/exchangeConfGrabAli", rebates::grab);
        e.put("rebatev6/exchangeLog", p -> Backend.data("exchangeLog", new JSONArray(rebates.player(p).exchanges).toString()));
    }

    private static String hid(Map<String, String> p) {
        if (!HID.equals(p.get("hid"))) {
            throw new StandInServer.Refused("返利活动不存在");
        }
        return p.get("hid");
    }

    private Player player(Map<String, String> p) {
        hid(p);
        return players.computeIfAbsent(Backend.rid(p), id -> new Player());
    }

    private static JSONObject json(String... keysAndValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private Map<String, String> init(Map<String, String> p) {
        hid(p);
        JSONArray types = new JSONArray()
                .put(json("typeid", "1", "typename", "充值返利", "typesort", "1", "typetype", "1", "store", "1"));
        return Backend.data("content", "充值即可领取返利", "rebateType", types.toString(), "store", "1");
    }

    private Map<String, String> user(Map<String, String> p) {
        Player player = player(p);
        String money = player.money.toPlainString();
        JSONArray bonuses = new JSONArray();
        for (String[] task : TASKS) {
            bonuses.put(json("bonus", task[3], "money", task[4], "desc", task[2], "level", "0", "once", "1",
                    "status", player.received.contains(task[0]) ? "2" : "1", "times", "1"));
        }
        JSONObject all = json("typeid", "1", "typename", "充值返利");
        try {
            all.put("bonuslist", bonuses);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Backend.data("aliuser", player.aliUser, "timeout", "0", "cangetmoney", money,
                "moneylist", new JSONArray().put(json("typeid", "1", "money", money)).toString(),
                "bonusalllist", new JSONArray().put(all).toString());
    }

    private Map<String, String> show(Map<String, String> p) {
        Player player = player(p);
        JSONArray list = new JSONArray();
        int incomplete = 0;
        for (String[] task : TASKS) {
            boolean received = player.received.contains(task[0]);
            incomplete += received ? 0 : 1;
            list.put(json("limit", task[4], "confid", task[0], "typeid", task[1], "timeout", "0", "amount", task[3],
                    "name", task[2], "desc", task[2], "limitall", task[4], "status", received ? "2" : "1"));
        }
        return Backend.data("configNum", String.valueOf(TASKS.length), "incomplete", String.valueOf(incomplete),
                "rebateList", list.toString());
    }

    private Map<String, String> receive(Map<String, String> p) {
        Player player = player(p);
        for (String[] task : TASKS) {
            if (task[0].equals(p.get("confid"))) {
                if (!player.received.add(task[0])) {
                    throw new StandInServer.Refused("该奖励已领取");
                }
                player.money = player.money.add(new BigDecimal(task[3]));
                return Backend.data("money", task[3], "moneytotal", player.money.toPlainString(),
                        "moneysum", player.money.toPlainString(), "rebatedesc", task[2]);
            }
        }
        throw new StandInServer.Refused("奖励不存在");
    }

    private Map<String, String> store(Map<String, String> p) {
        player(p);
        JSONArray list = new JSONArray();
        for (String[] item : STORE) {
            list.put(json("storeid", item[0], "name", item[1], "cost", item[2], "level", "0", "desc", item[1],
                    "once", "0", "type", "1", "status", "1", "times", "0", "img", ""));
        }
        return Backend.data("opentime", "00:00", "closetime", "23:59", "storestatus", "1", "storelist", list.toString());
    }

    private Map<String, String> storeReceive(Map<String, String> p) {
        Player player = player(p);
        for (String[] item : STORE) {
            if (item[0].equals(p.get("storeid"))) {
                BigDecimal cost = new BigDecimal(item[2]);
                if (player.money.compareTo(cost) < 0) {
                    throw new StandInServer.Refused("返利余额不足");
                }
                player.money = player.money.subtract(cost);
                String code = "GIFT" + StandInServer.md5(p.get("rid") + item[0] + player.codes.size()).substring(0, 8).toUpperCase();
                player.codes.add(json("name", item[1], "code", code, "datetime", now()));
                return Backend.data("status", "1", "code", code, "money", player.money.toPlainString());
            }
        }
        throw new StandInServer.Refused("商品不存在");
    }

    private Map<String, String> aliAuth(Map<String, String> p) {
        Player player = player(p);
        player.aliUser = "alipay_" + p.get("rid");
        return Backend.data();
    }

    private Map<String, String> exchange(Map<String, String> p) {
        Player player = player(p);
        if (player.aliUser.isEmpty()) {
            throw new StandInServer.Refused("请先授权支付宝");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            throw new StandInServer.Refused("提现金额有误");
        }
        if (amount.signum() <= 0 || player.money.compareTo(amount) < 0) {
            throw new StandInServer.Refused("返利余额不足");
        }
        player.money = player.money.subtract(amount);
        player.exchanges.add(json("status", "1", "amount", amount.toPlainString(), "datetime", now(), "desc", "提现到支付宝"));
        return Backend.data("money", amount.toPlainString(), "status", "1", "show", "1", "moneysum", player.money.toPlainString());
    }

    private Map<String, String> grab(Map<String, String> p) {
        Player player = player(p);
        if (player.aliUser.isEmpty()) {
            throw new StandInServer.Refused("请先授权支付宝");
        }
        return Backend.data("show", "0", "status", "0");
    }
}
