/*
 * Request for the info/forceUpdate action; buildParams adds nothing to the parameters BaseRequest
 * produces.
 */
package com.alrerix.uc.update;

import android.content.Context;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 强制更新接口
 */
public class ForceUpdateTask extends BaseRequest {

    public ForceUpdateTask(Context context) {
        super(context);
    }

    @Override
    protected ParamMap buildParams() {
        return super.buildParams();
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=forceUpdate");
    }

}
