package com.anythink.rewardvideo.api;

import com.anythink.core.api.AdError;

/**
 * Stand-in for the rewarded-ad SDK's listener (see com.anythink.core.api.ATSDK).
 */
public interface ATRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError error);

    /**
     * Play callbacks here lack the SDK's ATAdInfo argument.
     */
    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed(AdError error);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdPlayClicked();

    void onReward();
}
