/*
 * Handles the pay-status response for one order. When the server reports status 2, it schedules
 * ad-SDK money reports on the session's main handler, removes the stored order, records the pay
 * channel, reports the payment through CpsPlugin and notifies the game's pay callback. Any other
 * status schedules one RetryReportTask five minutes later on the first attempt, or removes the
 * stored order on the retry. All shared state (pay, payCallback, loggedOut, mainHandler) is read
 * from the SdkSessionManager that created it.
 */
package com.alrerix.uc.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.in.helper.plugin.cps.CpsPlugin;
import com.alrerix.clogic.in.helper.room.LocalDatabaseHolder;
import com.alrerix.clogic.in.helper.room.PayEntity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.paystatusnew.PayStatusNewData;
import com.alrerix.uc.paystatusnew.ReportDelay;

import java.util.List;

class CpsReportCallback implements ICallback<String> {
    final SdkSessionManager sessionManager;
    final String orderId;
    /**
     * True only for the callback created by RetryReportTask, so a non-paid status on the retry
     * ends handling instead of scheduling another retry.
     */
    final boolean isRetry;

    CpsReportCallback(SdkSessionManager sessionManager, String orderId, boolean isRetry) {
        this.sessionManager = sessionManager;
        this.orderId = orderId;
        this.isRetry = isRetry;
    }

    @Override
    public void onPositive(String data) {
        // A null or JSON null body makes fromJson return null; the method then returns and the
        // order stays in the database.
        PayStatusNewData payStatusNewData = NetworkClient.gson.fromJson(data, PayStatusNewData.class);
        if (payStatusNewData == null) {
            return;
        }
        // Status 2 is the only value treated as paid. The branch still clears the order and
        // notifies the game when no stored entity is found, but reporting needs that entity.
        if (payStatusNewData.getStatus() == 2) {
            PayEntity payEntity = LocalDatabaseHolder.getInstance().getPayDao().findByOrderId(orderId);
            if (payEntity != null) {
                String price = payStatusNewData.getPrice();
                List<ReportDelay> reportDelays = payStatusNewData.getReportDelays();
                if (reportDelays != null && reportDelays.size() > 0) {

                    for (int i = 0; i < reportDelays.size(); i++) {
                        ReportDelay reportDelay = reportDelays.get(i);
                        if (reportDelay != null) {
                            Runnable runnable = new ReportMoneyTask(this,reportDelay);
                            // Each entry is posted on its own with its delay converted from
                            // seconds to milliseconds, so a delay of 5 fires after 5000 ms;
                            // entries with equal delays run in list order on the main looper.
                            sessionManager.mainHandler.postDelayed(runnable, reportDelay.getDelay() * 1000L);
                        }
                    }


                } else {
                    Log.i("dev-test", "report is empty");
                    SdkLog.debug("report is empty");
                }
                sessionManager.deleteOrderFromDb(orderId);
                sessionManager.pay.setChannel(payStatusNewData.getPayType());
                String payTime = payStatusNewData.getPayTime();
                // Falls back to the price stored with the order when the server sends no price or
                // an empty one.
                String _price = TextUtils.isEmpty(price) ? payEntity.getPrice() : price;
                CpsPlugin.getInstance().reportPaySuccess(sessionManager.pay.getContext(), sessionManager.pay, orderId, _price, payTime);
            }
            // deleteOrderFromDb ignores a missing row, so this call only matters when the entity
            // was not found above.
            sessionManager.deleteOrderFromDb(orderId);
            // After logout the game's pay callback is skipped, although reporting above has
            // already run.
            if (sessionManager.loggedOut) {
                return;
            }
            if (sessionManager.payCallback != null) {
                sessionManager.payCallback.onSuccess(null);
            }
        } else {
            if (!isRetry) {
                // 300000 ms is five minutes; RetryReportTask requests again with isRetry true, so
                // at most one retry follows the first check.
                sessionManager.mainHandler.postDelayed(new RetryReportTask(this), 300000L);
            } else {
                sessionManager.deleteOrderFromDb(orderId);
                if (sessionManager.loggedOut) {
                    return;
                }

            }
        }
    }

    @Override
    public void onNegative(Bundle bundle) {
        // Only shows the server's errorMessage; the order stays in the database, so a later
        // orderCallback success will query it again.
        if (sessionManager.pay.getContext() != null) {
            if (bundle != null) {
                ToastUtils.showToast(sessionManager.pay.getContext(), bundle.getString("errorMessage"));
            }
        }
    }
}
