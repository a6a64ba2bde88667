/*
 * Runnable that sends one delayed money amount from a pay-status response to the application's ad
 * SDK, if one is set.
 */
package com.alrerix.uc.core;

import com.alrerix.clogic.in.helper.marketad.ActionSdk;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.uc.paystatusnew.ReportDelay;

class ReportMoneyTask implements Runnable{
    final CpsReportCallback callback;
    final ReportDelay reportDelay;

    ReportMoneyTask(CpsReportCallback callback, ReportDelay reportDelay) {
        this.callback = callback;
        this.reportDelay = reportDelay;
    }

    @Override
    public void run() {
        String money = reportDelay.getMoney();
        // For SWTouTiaoActionSDK the amount is cut to its integer part, so "12.50" becomes "12";
        // getMoney() is dereferenced here and must not be null.
        if ("SWTouTiaoActionSDK".equals(SdkConfig.getAdSdkName(SWApplication.context))
                && money.contains(".")) {
            money = money.substring(0, money.indexOf("."));
        }
        ActionSdk commonAdApi = SWApplication.commonAdApi;
        if (commonAdApi != null) {
            commonAdApi.reportPay(money);
        }
    }
}
