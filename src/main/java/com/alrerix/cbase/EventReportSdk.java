/*
 * Turns game-play milestones such as achievements, level-ups, quests and resource or token changes
 * into named analytics events. Each public method packs its arguments into a JSONObject under
 * fixed snake_case keys and passes the event name and object to the private onEventV3. That method
 * forwards them by reflection to a static AppLog.onEventV3 method, then, when
 * SWAppDelegate.context is set, also sends a text copy of the call to the server through an
 * AdReportTask. One shared instance comes from getInstance, and it keeps no per-event state, so
 * events may be sent in any order.
 */
package com.alrerix.cbase;

import android.content.Context;
import android.util.Log;

import com.alrerix.clogic.out.SWAppDelegate;
import com.alrerix.uc.event.AdReportTask;
import com.alrerix.uc.net.NetworkClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReportSdk {

    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static EventReportSdk instance = null;

    private static final String TAG = "EventReportSdk";

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private EventReportSdk(){}

    /**
     * The outer null test skips the lock once the instance exists. The inner test, under the class
     * lock, stops two first callers from each building an object.
     */
    public static EventReportSdk getInstance(){
        if (instance == null){
            synchronized (EventReportSdk.class){
                if (instance == null){
                    instance = new EventReportSdk();
                }
            }
        }

        return instance;
    }

    /**
     * Every public event method ends here. The reflected call comes before the server report, so
     * when the AppLog class is absent the ClassNotFoundException skips the report as well. Each of
     * the four reflection exceptions is caught, so none of them reaches the caller.
     */
    private void onEventV3(String eventName, JSONObject jsonObject){

        try {
            Log.i(TAG, String.format("调用 EventReportSdk->%s 方法", eventName));

            /*反射 第三方 在事件方法的实现类*/
            Class eventClass = Class.forName("com.bytedance.applog.AppLog");
            // The lookup needs the exact (String, JSONObject) parameter list. Any other signature
            // throws NoSuchMethodException, which is only printed.
            Method method = eventClass.getDeclaredMethod("onEventV3", String.class, JSONObject.class);

            // A null receiver is accepted because reflection ignores the receiver when the target
            // method is static.
            method.invoke(null, eventName, jsonObject);

            /*统一上报事件V3*/
            String json = String.format("AppLog.onEventV3(\"%s\",%s);", eventName, jsonObject.toString());
            // The server copy is the call as text. For example, log_in with no parameters becomes
            // AppLog.onEventV3("log_in",{}). It is sent only while a context is stored in
            // SWAppDelegate.context.
            Context context = SWAppDelegate.context;
            if (context!=null) {
                // The report is tagged "jrtt" and keyed by the event name, except that "log_in" is
                // replaced by AdReportTask.EVENT_LOGIN. The application context of the stored
                // context is what the task receives.
                AdReportTask adReportTask = new AdReportTask(context.getApplicationContext(),"jrtt",
                        "log_in".equals(eventName) ? AdReportTask.EVENT_LOGIN : eventName,json);
                // No callback is given, so the result of the request is never seen here.
                NetworkClient.request(adReportTask, null,false);
            }

        } catch (ClassNotFoundException e) {
            // A missing class is only logged at info level, while the other reflection failures
            // print a stack trace.
            Log.i(TAG, String.format("调用 EventReportSdk->%s 方法,暂无实现类，等SDK后续重打即可", eventName));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 成就完成 埋点
     */
    public void achieve_success(String achievementType, int achievementSum, String achievementId){
        // put only throws for invalid names or non-finite numbers, and when it throws, onEventV3
        // is skipped and no event is sent. A null achievementType or achievementId removes that
        // key from the object instead of sending a JSON null.
        JSONObject params = new JSONObject();
        try {
            params.put("achievement_type", achievementType);
            params.put("achievement_sum", achievementSum);
            params.put("achievement_id", achievementId);
            onEventV3("achieve_success", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加好友 埋点
     */
    public void add_friend(int friendSum){
        // A single key, with the count sent as a JSON number.
        JSONObject params = new JSONObject();
        try {
            params.put("friend_sum", friendSum);
            onEventV3("add_friend", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 竞技
     */
    public void compete(String competeType, String isSuccess, int score){
        // isSuccess is a String, so it is sent as JSON text, unlike complete_tutorial, which sends
        // a JSON boolean.
        JSONObject params = new JSONObject();
        try {
            params.put("compete_type", competeType);
            params.put("is_sucess", isSuccess);
            params.put("score", score);
            onEventV3("compete", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 完成章节
     */
    public void complete_section(String sectionType, int mainSectionNo, int sectionValue, String sectionName, int sectionId, int sectionSum){
        // Six keys: the four int fields are always present, while sectionType or sectionName is
        // left out when null.
        JSONObject params = new JSONObject();
        try {
            params.put("section_type", sectionType);
            params.put("main_section_no", mainSectionNo);
            params.put("section_value", sectionValue);
            params.put("section_name", sectionName);
            params.put("section_id", sectionId);
            params.put("section_sum", sectionSum);
            onEventV3("complete_section", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 完成新手引导
     */
    public void complete_tutorial(boolean isSuccess){
        // Sent as a JSON true or false under is_success.
        JSONObject params = new JSONObject();
        try {
            params.put("is_success", isSuccess);
            onEventV3("complete_tutorial", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 消耗资源
     */
    public void consume_resource(String resourceName,
                                 int resourceValue,
                                 int resourceType,
                                 String resourceTypeName,
                                 int resourceSource){
        // Builds the same five keys as gain_resource; only the event name differs, so a key change
        // in one should be made in both.
        JSONObject params = new JSONObject();
        try {
            params.put("resource_name", resourceName);
            params.put("resourse_value", resourceValue);
            params.put("resource_type", resourceType);
            params.put("resource_type_name", resourceTypeName);
            params.put("resourse_source", resourceSource);
            onEventV3("consume_resource", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 消耗代币
     */
    public void consume_token(int value,
                              int tokenType,
                              String tokenId){
        // Same keys as gain_token. value is passed through unchanged, so its sign is whatever the
        // caller gives.
        JSONObject params = new JSONObject();
        try {
            params.put("value", value);
            params.put("token_type", tokenType);
            params.put("token_id", tokenId);
            onEventV3("consume_token", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 创建角色
     */
    public void create_gamerole(String gameroleId, int gameroleSum){
        // gameroleId is left out of the object when null; gameroleSum is always sent.
        JSONObject params = new JSONObject();
        try {
            params.put("gamerole_id", gameroleId);
            params.put("gamerole_sum", gameroleSum);
            onEventV3("create_gamerole", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 创建公会
     */
    public void create_union(int unionId){
        // Uses the same union_id key as join_union, with the id sent as a number.
        JSONObject params = new JSONObject();
        try {
            params.put("union_id", unionId);
            onEventV3("create_union", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 抽奖
     */
    public void draw_lottery(int lotteryTime, int lotterySum){
        // Both values are sent as JSON numbers with no range checks.
        JSONObject params = new JSONObject();
        try {
            params.put("lottery_time", lotteryTime);
            params.put("lottery_sum", lotterySum);
            onEventV3("draw_lottery", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获得资源
     */
    public void gain_resource(String resourceName,
                                 int resourceValue,
                                 int resourceType,
                                 String resourceTypeName,
                                 int resourceSource){
        JSONObject params = new JSONObject();
        try {
            params.put("resource_name", resourceName);
            params.put("resourse_value", resourceValue);
            params.put("resource_type", resourceType);
            params.put("resource_type_name", resourceTypeName);
            params.put("resourse_source", resourceSource);
            onEventV3("gain_resource", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获得代币
     */
    public void gain_token(int value,
                              int tokenType,
                              String tokenId){
        JSONObject params = new JSONObject();
        try {
            params.put("value", value);
            params.put("token_type", tokenType);
            params.put("token_id", tokenId);
            onEventV3("gain_token", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 加入公会
     */
    public void join_union(int unionId){
        // Uses the same union_id key as create_union.
        JSONObject params = new JSONObject();
        try {
            params.put("union_id", unionId);
            onEventV3("join_union", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 登陆
     */
    public void log_in(){
        // Sends an empty object, and onEventV3 swaps this event name for AdReportTask.EVENT_LOGIN
        // in the server report.
        onEventV3("log_in", new JSONObject());
    }
    /**
     * 占领领地
     */
    public void occupy_territory(int groundId){
        // A single numeric key; onEventV3 adds nothing else.
        JSONObject params = new JSONObject();
        try {
            params.put("ground_id", groundId);
            onEventV3("occupy_territory", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 打开商店
     */
    public void open_shop(String shopId){
        // A null shopId leaves the object empty.
        JSONObject params = new JSONObject();
        try {
            params.put("shop_id", shopId);
            onEventV3("open_shop", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 任务
     */
    public void quest(String questType,
                      int questValue,
                      String questId,
                      String questName){
        // questValue is always present; the three string fields are left out when null.
        JSONObject params = new JSONObject();
        try {
            params.put("quest_type", questType);
            params.put("quest_value", questValue);
            params.put("quest_id", questId);
            params.put("quest_name", questName);
            onEventV3("quest", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 升级
     */
    public void update_level(int level,
                             int levelValue,
                             int itemType,
                             String itemId){
        // item_id is the only string field, so it is the only key that can be left out.
        JSONObject params = new JSONObject();
        try {
            params.put("level", level);
            params.put("level_value", levelValue);
            params.put("item_type", itemType);
            params.put("item_id", itemId);
            onEventV3("update_level", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
