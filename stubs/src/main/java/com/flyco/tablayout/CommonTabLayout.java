// Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout), written for this app: a row of
// equal-width text tabs (icon above when given); the current tab is coloured and underlined.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * XML attributes are ignored in favour of fixed colours and a 2 dp underline, where the library
 * styles tabs from its XML attributes. setTabData also skips the library's check that throws on an
 * empty list, so an empty list just leaves the current tab at -1 with nothing selected.
 */
public class CommonTabLayout extends FrameLayout {
    private static final int SELECTED = 0xFFFF6A3C, UNSELECTED = 0xFF666666;
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private ArrayList<CustomTabEntity> entities = new ArrayList<>();
    private int current;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setColor(SELECTED);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        entities = tabEntitys;
        tabs.removeAllViews();
        for (int i = 0; i < tabEntitys.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabEntitys.get(i).getTabTitle());
            tab.setOnClickListener(v -> {
                if (listener != null && position == current) {
                    listener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(current, tabEntitys.size() - 1));
    }

    /** Shows that tab as selected (no callback). */
    public void setCurrentTab(int currentTab) {
        current = currentTab;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            CustomTabEntity e = entities.get(i);
            int icon = i == current ? e.getTabSelectedIcon() : e.getTabUnselectedIcon();
            tab.setTextColor(i == current ? SELECTED : UNSELECTED);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), paint);
        }
    }
}
