package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ATSDK;

/**
 * Stand-in for the rewarded-ad SDK's rewarded video (see com.anythink.core.api.ATSDK): load
 * fills the unit once the SDK is initialised, show plays it through (start, reward, end, close),
 * each step posted to the main thread.
 */
public class ATRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (!ATSDK.isInitialised() || unitId == null || unitId.isEmpty()) {
                listener.onRewardedVideoAdFailed(new AdError("2001", "no fill for unit " + unitId));
                return;
            }
            ready = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            main.post(() -> listener.onRewardedVideoAdPlayFailed(new AdError("4001", "ad not ready")));
            return;
        }
        ready = false;
        main.post(listener::onRewardedVideoAdPlayStart);
        main.post(listener::onReward);
        main.post(listener::onRewardedVideoAdPlayEnd);
        main.post(listener::onRewardedVideoAdClosed);
    }
}
