/*
 * A Toolbar that inflates its own left, title and right TextViews and sets all three in a single
 * setToolBar call. The left button finishes the hosting Activity until a caller replaces its
 * listener; the right button has no listener until one is set.
 */
package com.lanrazo.cxkt.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrazo.cxkt.R;

/**
 * 标题栏: 居中标题, 左右按钮(文字和/或图标, -1 / "" 表示没有); 左按钮默认关闭所在的 Activity
 */
public class LlkjToolBar extends Toolbar {
    private TextView mLeft;
    private TextView mTitle;
    private TextView mRight;

    public LlkjToolBar(Context context) {
        this(context, null);
    }

    public LlkjToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_llkjtoolbar, this, true);
        mLeft = (TextView) findViewById(R.id.tb_left);
        mTitle = (TextView) findViewById(R.id.tb_title);
        mRight = (TextView) findViewById(R.id.tb_right);
        // Removes the Toolbar's default start and end insets so the inflated layout spans the full
        // width.
        setContentInsetsAbsolute(0, 0);
        // A background set through XML attributes is kept; only a missing background gets the
        // default color.
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_bg);
        }
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                // Unwraps ContextWrapper layers, such as a theme wrapper, until an Activity is
                // found; if none is found, the click does nothing.
                while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (c instanceof Activity) {
                    ((Activity) c).finish();
                }
            }
        });
    }

    public void setToolBar(String title, boolean showLeft, String leftText, int leftIcon, boolean showRight, String rightText, int rightIcon) {
        mTitle.setText(title);
        setButton(mLeft, showLeft, leftText, leftIcon);
        setButton(mRight, showRight, rightText, rightIcon);
    }

    public void setToolBar(int title, boolean showLeft, int leftText, int leftIcon, boolean showRight, int rightText, int rightIcon) {
        // Resource ids of 0 or less turn into empty text through getString.
        setToolBar(getString(title), showLeft, getString(leftText), leftIcon, showRight, getString(rightText), rightIcon);
    }

    private String getString(int res) {
        // A non-positive id means no text, so no resource lookup is made.
        return res > 0 ? getContext().getString(res) : "";
    }

    private void setButton(TextView tv, boolean show, String text, int icon) {
        tv.setVisibility(show ? VISIBLE : GONE);
        tv.setText(text);
        // An icon id of 0 or less clears the drawable.
        Drawable d = icon > 0 ? ContextCompat.getDrawable(getContext(), icon) : null;
        // The icon goes on the left side of the left button and on the right side of the right
        // button.
        tv.setCompoundDrawablesWithIntrinsicBounds(tv == mLeft ? d : null, null, tv == mRight ? d : null, null);
    }

    public void setLeftButtonOnClickLinster(OnClickListener listener) {
        // This replaces the default finish behaviour.
        mLeft.setOnClickListener(listener);
    }

    public void setRightButtonOnClickLinster(OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }
}
