/*
 * Converts dp values to pixels with the display density and derives item widths from the screen
 * width for evenly split rows; the other helpers dim an Activity window and attach compound
 * drawables to TextViews.
 */
package com.lanrazo.cxkt.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

public class DisplayUtil {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 1.5 is 7.5, plus
     * 0.5 gives 8.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度 px
     */
    public static int getDensityWdith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 一行放 n 个时每个的宽度：屏宽减去 a dp 边距和 n-1 个 b dp 间距后均分
     */
    public static int getWidth(Context context, int a, int n, int b) {
        // Margins and gaps are converted separately, and n must be positive. Example: 1080px wide,
        // density 3, a=20, n=3, b=10 gives (1080 - 60 - 2*30) / 3 = 320.
        return (getDensityWdith(context) - dip2px(context, a) - (n - 1) * dip2px(context, b)) / n;
    }

    /**
     * 设置 Activity 窗口透明度（弹出 PopupWindow 时变暗）；b 调用方都传 false，不使用
     */
    public static void backgroundAlpha(Context context, float alpha, boolean b) {
        // The context must be an Activity, or the cast throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public static void setLeftImg(TextView tv, int res) {
        tv.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    public static void setRightImg(TextView tv, int res) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    /**
     * 左侧图片，与文字间距 padding dp
     */
    public static void setDrawbleLeft(Context context, TextView tv, int res, int padding) {
        setLeftImg(tv, res);
        tv.setCompoundDrawablePadding(dip2px(context, padding));
    }
}
