/*
 * A horizontal bar of equal-width BottomBarTab views. Each tab's click goes through
 * setCurrentItem, which switches the selected states and notifies the single listener.
 */
package com.lanrazo.cxkt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航, 放 BottomBarTab, 第一个 tab 默认选中
 */
public class BottomBar extends LinearLayout {
    private List<BottomBarTab> mTabs = new ArrayList<>();
    /**
     * Starts at 0, so calling setCurrentItem(0) before any other change counts as a reselect.
     */
    private int mCurrentPosition = 0;
    private OnTabSelectedListener mListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The position is read before the tab is added, so it equals the tab's index in mTabs.
        tab.setTabPosition(mTabs.size());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(tab.getTabPosition());
            }
        });
        mTabs.add(tab);
        // Zero width with weight 1 gives every tab an equal share of the bar.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setCurrentItem(int position) {
        int pre = mCurrentPosition;
        // Tapping the tab that is already selected only reports a reselect; no selected state
        // changes.
        if (position == pre) {
            if (mListener != null) mListener.onTabReselected(position);
            return;
        }
        // The position must be an existing index, or get throws. The listener hears the unselect
        // before the select.
        mTabs.get(pre).setSelected(false);
        mTabs.get(position).setSelected(true);
        mCurrentPosition = position;
        if (mListener != null) {
            mListener.onTabUnselected(pre);
            mListener.onTabSelected(position, pre);
        }
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
