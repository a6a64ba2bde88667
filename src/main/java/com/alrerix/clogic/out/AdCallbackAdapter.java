/*
 * No-op IAdCallback: every method has an empty body, so a subclass overrides only the events it
 * needs and ignores the rest.
 */
package com.alrerix.clogic.out;

/**
 * An IAdCallback that ignores every event; override the ones needed.
 */
public class AdCallbackAdapter implements IAdCallback {

    @Override
    public void onAdLoaded(String placementId) {
    }

    @Override
    public void onAdPlayStart(String placementId) {
    }

    @Override
    public void onAdPlayEnd(String placementId) {
    }

    @Override
    public void onAdReward(String placementId) {
    }

    /**
     * Failures are dropped unless a subclass overrides this method.
     */
    @Override
    public void onAdFailed(String placementId, String errorInfo) {
    }

    @Override
    public void onAdClosed(String placementId) {
    }

    @Override
    public void onAdClicked(String placementId) {
    }
}
