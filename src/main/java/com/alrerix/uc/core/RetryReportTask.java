/*
 * Runnable that re-requests pay status for the callback's order with the retry flag set.
 */
package com.alrerix.uc.core;

class RetryReportTask implements Runnable{
    final CpsReportCallback reportCallback;

    RetryReportTask(CpsReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    @Override
    public void run() {
        reportCallback.sessionManager.requestCpsReport(reportCallback.orderId, true);
    }
}
