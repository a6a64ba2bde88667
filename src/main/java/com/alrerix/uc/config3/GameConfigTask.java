/*
 * Request for the game configuration: it sends the parameters BaseRequest builds, unchanged, to
 * the info/gameConfig action appended to the common URL.
 */
package com.alrerix.uc.config3;

import android.content.Context;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 游戏配置接口
 */
public class GameConfigTask extends BaseRequest {

    public GameConfigTask(Context context){
        super(context);
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();

        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=gameConfig");
    }
}
