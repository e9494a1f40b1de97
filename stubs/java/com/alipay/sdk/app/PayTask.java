/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), a billing service that is not rebuilt here.
 * Every payment answers unpaid: status 6001, "cancelled by the user". Only a test's own call may
 * set another status through nextResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * One payment request to the Alipay client.
 */
public class PayTask {

    /** The status the next payments answer; unpaid ("6001") unless a test sets it. */
    public static String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Answers in the SDK's result format: resultStatus={...};memo={...};result={...}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + nextResultStatus + "};memo={};result={}";
    }
}
