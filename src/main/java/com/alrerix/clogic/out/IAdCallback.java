/*
 * Callbacks an AdPlugin fires for a rewarded ad, each keyed by placement id.
 */
package com.alrerix.clogic.out;

/**
 * Rewarded-ad events, each with the placement id.
 */
public interface IAdCallback {

    void onAdLoaded(String placementId);

    void onAdPlayStart(String placementId);

    void onAdPlayEnd(String placementId);

    void onAdReward(String placementId);

    /**
     * Only a failure carries extra detail, as errorInfo.
     */
    void onAdFailed(String placementId, String errorInfo);

    void onAdClosed(String placementId);

    void onAdClicked(String placementId);
}
