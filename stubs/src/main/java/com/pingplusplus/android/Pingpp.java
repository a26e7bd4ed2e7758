/*
 * Stand-in for the Ping++ payment SDK (com.pingplusplus.android.Pingpp) for this app: no payment
 * service is reachable, so every charge stays unpaid. createPayment opens PaymentActivity, which
 * answers through onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, pay_result "fail").
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1001;

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class), REQUEST_CODE_PAYMENT);
    }
}
