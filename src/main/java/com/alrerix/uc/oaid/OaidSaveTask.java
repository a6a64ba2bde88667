/*
 * Request that sends the channel OAID given to the constructor, as marketOaid, together with the
 * base parameters.
 */
package com.alrerix.uc.oaid;

import android.content.Context;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * OAID 保存
 */

public class OaidSaveTask extends BaseRequest {

    /**
     * This is fixed at construction, so each OAID value needs its own task instance.
     */
    private final String marketOaid;

    public OaidSaveTask(Context context, String marketOaid) {
        super(context);
        this.marketOaid = marketOaid;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putIfNotEmpty("marketOaid", marketOaid);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("渠道oaid保存的接口");
    }
}
