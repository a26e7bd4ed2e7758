/*
 * Stand-in for the Ping++ payment SDK's payment screen (com.pingplusplus.android.PaymentActivity)
 * for this app: finishes at once with RESULT_OK and pay_result "fail", since payment is unavailable.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra("pay_result", "fail")
                .putExtra("error_msg", "此环境无法使用支付服务")
                .putExtra("extra_msg", ""));
        finish();
    }
}
