/*
 * Thin wrappers for reading colors, strings and dimensions. ContextCompat picks the right color
 * API for the Android version, and getDimension returns a value already scaled to pixels.
 */
package com.lanrazo.cxkt.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ResourceUtil {

    public static int getColor(Context context, int res) {
        return ContextCompat.getColor(context, res);
    }

    public static String getContent(Context context, int res) {
        return context.getString(res);
    }

    public static float getDimension(Context context, int res) {
        return context.getResources().getDimension(res);
    }
}
