/*
 * Fetches the details of the current user from the detail action of the user controller, adding
 * only rid to the inherited parameters.
 */
package com.alrerix.core.user;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;
import com.alrerix.package_.util.SdkSession;
import com.alrerix.package_.util.SharedPrefHelper;

/**
 * 获取用户详情
 */
public class UserDetailRequest extends BaseRequest {


    public UserDetailRequest(Activity activity) {
        super(activity);
    }


    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=user&ac=detail");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        SWUser currentUser = SdkSession.getInstance().getCurrentUser();
        String storedUserId = SharedPrefHelper.getStoredUserId(context);
        // The session user's id is used when there is one; otherwise the id saved in shared
        // preferences, read through this request's context, is sent.
        String userId = currentUser != null ? currentUser.getUserId() : storedUserId;
        params.put("rid", userId);
        return params;
    }

}
