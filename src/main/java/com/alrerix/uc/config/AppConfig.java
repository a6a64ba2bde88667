/*
 * Exposes named settings from the channel key/value map that ChannelManager reads out of the
 * installed package, with one getter per key. Each getter passes a fixed key to getParam. getParam
 * checks its inputs, asks ChannelManager for the map, logs the lookup and returns the stored
 * value.
 */
package com.alrerix.uc.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

public class AppConfig {

    /**
     * Used only to reach the package through ChannelManager; when it is null, every getter returns
     * an empty string.
     */
    private Context context;

    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static AppConfig instance;

    public AppConfig(Context context) {
        this.context = context;
    }

    /**
     * Returns "" when the key is empty, the context is null, or the map is null or empty;
     * otherwise returns the map value, which is null for an absent key. For example, with the map
     * {gameId=42}, getGameId logs "param gameId=42" and returns "42".
     */
    private String getParam(String param){
        String result = "";
        if (TextUtils.isEmpty(param) || context == null) {
            return result;
        }
        Map<String, String> params = ChannelManager.getParams(context);
        if (params == null || params.size() == 0) {
            return result;
        }
        String stringResult = params.get(param);
        // Missing or empty values are logged as "noValue", but the real value, possibly null, is
        // still returned.
        Log.i("xqx-test", String.format("param %s=%s", param, !TextUtils.isEmpty(stringResult) ? stringResult : "noValue"));
        return stringResult;
    }

    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public String getOkPlatform(){
        return getParam("okPlatform");
    }

    public String getGameId(){
        return getParam("gameId");
    }

    public String getOkShowCustomService(){
        return getParam("okShowCustomService");
    }

    public String getTtAppId(){
        return getParam("tTAppId");
    }

    public String getKsAppId(){
        return getParam("ksAppId");
    }

    public String getUcAppId(){
        return getParam("ucAppId");
    }

    public String getGdtAppSecretKey(){
        return getParam("gdtAppSecretKey");
    }

    public String getKsAppName(){
        return getParam("ksAppName");
    }

    public String getAdid(){
        return getParam("adid");
    }

    public String getGdtPayWeights(){
        return getParam("gdtPayWeights");
    }

    public String getUcAppName(){
        return getParam("ucAppName");
    }

    public String getOkAdSdkName(){
        return getParam("okAdSdkName");
    }

    public String getDebug(){
        return getParam("debug");
    }

    public String getGdtUserActionSetId(){
        return getParam("gdtUserActionSetID");
    }

    public String getShowUnBindPhone(){
        return getParam("showUnBindPhone");
    }

}
