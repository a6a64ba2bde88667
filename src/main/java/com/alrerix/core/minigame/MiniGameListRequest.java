/*
 * Defines the mini-game list call to the info/minigameList action. It adds the user id, preferring
 * the current session user over the stored one, and a check value taken from the constructor flag.
 */
package com.alrerix.core.minigame;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;
import com.alrerix.package_.util.SdkSession;
import com.alrerix.package_.util.SharedPrefHelper;

public class MiniGameListRequest extends BaseRequest {

    public final boolean checkFlag;

    public MiniGameListRequest(Activity activity, boolean checkFlag) {
        super(activity);
        this.checkFlag = checkFlag;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        SWUser user = SdkSession.getInstance().getCurrentUser();
        // The stored id is used only when no session user exists. Otherwise the live user's id
        // replaces it.
        String userId = SharedPrefHelper.getStoredUserId(context);
        if (user != null) {
            userId = user.getUserId();
        }
        params.putValue("rid", userId);
        // The mapping is inverted: checkFlag true sends "0", and false sends "1".
        params.putValue("check", checkFlag? "0" : "1");
        return params;
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=info&ac=minigameList");
    }
}
