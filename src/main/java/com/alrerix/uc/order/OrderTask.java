/*
 * Builds the order request for the pay/order action. It starts from the base parameters and adds
 * the player id under rid. It then copies the product, role, server and extra fields of the
 * supplied SWPay onto the keys the server expects.
 */
package com.alrerix.uc.order;

import android.app.Activity;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class OrderTask extends BaseRequest {

    private final SWPay payInfo;

    public OrderTask(Activity context, SWPay pay) {
        super(context);
        this.payInfo = pay;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        SWUser user = SdkSessionManager.getInstance().getUser();
        String userId = SpUtil.getUserId(context);
        // The id comes from the session user when SdkSessionManager holds one. The stored id is
        // used only when getUser returns null, not when the user's id is empty.
        params.putIfNotEmpty("rid", user != null?user.getUserId():userId);

        // With a null SWPay, only the base parameters and rid are sent.
        if (payInfo != null) {
            params.putIfNotEmpty("productid", payInfo.getProductId());
            params.putIfNotEmpty("productname", payInfo.getProductName());
            // The SWPay channel travels under the key paytype, and its order id travels under
            // gamecno.
            params.putIfNotEmpty("paytype", payInfo.getChannel());
            params.putIfNotEmpty("gamecno", payInfo.getOrderId());
            params.putIfNotEmpty("roleid", payInfo.getRoleId());
            params.putIfNotEmpty("rolename", payInfo.getRoleName());
            params.putIfNotEmpty("rolelevel", payInfo.getLevel());
            params.putIfNotEmpty("serverid", payInfo.getServerId());
            params.putIfNotEmpty("servername", payInfo.getServerName());
            params.putIfNotEmpty("extradata", payInfo.getExtraData());
        }

        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=pay&ac=order");
    }
}
