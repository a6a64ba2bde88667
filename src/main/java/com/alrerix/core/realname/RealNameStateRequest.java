/*
 * Asks the realNameState action of the user controller for the verification state of the current
 * user. The only parameter added is rid, resolved the same way as in the other user requests.
 */
package com.alrerix.core.realname;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;
import com.alrerix.package_.util.SdkSession;
import com.alrerix.package_.util.SharedPrefHelper;

/**
 * 进行实名状态的验证
 */
public class RealNameStateRequest extends BaseRequest {


    public RealNameStateRequest(Activity activity) {
        super(activity);
    }


    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=user&ac=realNameState");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        SWUser currentUser = SdkSession.getInstance().getCurrentUser();
        String storedUserId = SharedPrefHelper.getStoredUserId(context);
        // A null session user means the id saved in shared preferences is sent instead.
        String userId = currentUser != null ? currentUser.getUserId() : storedUserId;
        params.put("rid", userId);
        return params;
    }

}
