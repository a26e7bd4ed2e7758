/*
 * Shows short toasts from either text or a string resource id, building a new Toast on each call.
 */
package com.lanrazo.cxkt.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void makeShortText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void makeShortText(Context context, int res) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }
}
