package com.lanrazo.cxkt.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class MyClickableSpan  extends ClickableSpan {

    private Object map;
    MyClickable myClickable;
    /**
     * myClickable must be non-null, because onClick calls it without a check. map is handed back
     * unchanged.
     */
    public MyClickableSpan(Object map,MyClickable myClickable) {
        super();
        this.map = map;
        this.myClickable=myClickable;
    }

    @Override
    public void onClick(View widget) {
        myClickable.myClickable(map);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }


    /**
     * 方法作用描述：设置点击事件
     *
     * @param ss
     * @param start
     * @param end
     * @param mapp   参数
     * @param myClickable 回调接口
     */

    public static void setClickableSpanClick(SpannableString ss, int start, int end, Object mapp, MyClickable myClickable) {
        // start is inclusive and end is exclusive. For "点击这里", 2..4 covers "这里". Out-of-range or
        // reversed bounds make setSpan throw.
        ss.setSpan(new MyClickableSpan(mapp,myClickable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 方法作用描述：设置文本颜色
     *
     * @param ss
     * @param start
     * @param end
     * @param color  字体颜色
     */
    public static void setClickableSpanColor(SpannableString ss, int start, int end, int color) {
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 方法作用描述：设置文本大小
     *
     * @param ss
     * @param start
     * @param end
     * @param size   设置字体大小（px)
     */
    public static void setClickableSpanSize(SpannableString ss, int start, int end, int size) {
        // AbsoluteSizeSpan(size) without the dip flag means pixels, so 14 is 14px and does not
        // scale with density.
        ss.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 方法作用描述： 设置点击事件和 文本颜色
     *
     * @param ss
     * @param start
     * @param end
     * @param mapp
     * @param color
     * @param myClickable
     */

    public static void setClickableSpan(SpannableString ss, int start, int end, Object mapp, int color, MyClickable myClickable) {
        ss.setSpan(new MyClickableSpan(mapp,myClickable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color span is added after the click span so its color is drawn over the link color.
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 方法作用描述： 设置点击 文本颜色，文本大小
     *
     * @param ss
     * @param start
     * @param end
     * @param mapp
     * @param color
     * @param size  设置字体大小（px)
     * @param myClickable
     */
    public static void setClickableSpan(SpannableString ss, int start, int end, Object mapp, int color, int size, MyClickable myClickable) {
        ss.setSpan(new MyClickableSpan(mapp,myClickable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 方法作用描述：按需设置文本颜色和文本大小
     *
     * @param ss
     * @param start
     * @param end
     * @param setSize
     * @param size
     * @param setColor
     * @param color
     */
    public static void setSpan(SpannableString ss, int start, int end, boolean setSize, int size, boolean setColor, int color) {
        if (setColor) {
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (setSize) {
            ss.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }
    /**
     * 方法作用描述：TextView设置点击事件同时，把背景设置为透明
     *
     * @param context
     * @param tv
     */
    public static void setClickeAndBgColor(Context context, TextView tv) {
        // ClickableSpan receives taps only with LinkMovementMethod. The transparent highlight
        // hides the pressed-state background.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }
    /**
     * 方法作用描述：设置Html代码的内容
     *
     * @param tv tv
     * @param html html
     */
    public static void setText(TextView tv, String html){
        tv.setText(Html.fromHtml(html));
    }
    //0下划线 1删除线

    public static void setTextLine(TextView tv, int type) {
        // setFlags replaces the whole flag set and drops anti-aliasing, which the last line
        // restores. Types other than 0 and 1 leave the flags unchanged.
        switch (type) {
            case 0:
                tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                break;
            case 1:
                tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;

        }
        tv.getPaint().setAntiAlias(true);
    }


    public interface MyClickable {
        void myClickable(Object data);

    }
}
