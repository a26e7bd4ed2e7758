/*
 * Builds one bottom navigation tab in code: a centered icon stacked above an optional small title
 * inside a RelativeLayout, plus a hidden badge view layered over it. init sets the theme's
 * borderless ripple as the background and adds the title before the icon so the icon's ABOVE rule
 * can anchor to the title's id. It then adds the container and finally the badge, which comes last
 * so it draws on top. Callers reach the badge through getTvPoint to show it, and setTabPosition(0)
 * marks the first tab selected.
 */
package com.lanrazo.cxkt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.util.DisplayUtil;

public class BottomBarTab extends FrameLayout {
    private Context mContext;
    private ImageView mIcon;
    private TextView mTvTitle;
    private int mTabPosition = -1;
    private  TextView tvPoint;

    public BottomBarTab(Context context, @DrawableRes int icon, CharSequence title) {
        this(context, null, icon, title);
    }

    public BottomBarTab(Context context, AttributeSet attrs, @DrawableRes int icon, CharSequence title) {
        this(context, attrs, 0, icon, title);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr, @DrawableRes int icon,
                        CharSequence title) {
        super(context, attrs, defStyleAttr);
        init(context, icon, title);
    }

    private void init(final Context context, @DrawableRes int icon, CharSequence title) {
        mContext = context;

        // Reads one theme attribute; the array is recycled right after the drawable is taken, so
        // it must not be used afterwards.
        TypedArray array = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
        Drawable drawable = array.getDrawable(0);
        setBackground(drawable);
        array.recycle();
        final RelativeLayout rlContainer = new RelativeLayout(context);
        //添加文字
        if (!TextUtils.isEmpty(title)) {
            // With an empty title no text view is created and mTvTitle stays null.
            initBarText(context,title,rlContainer);
        }
        initBarIcon(context,icon,rlContainer);
        addView(rlContainer);
        initPointText();
    }
    //添加文字信息
    private void initBarText(Context context, CharSequence title, final RelativeLayout rlContainer) {
        mTvTitle = new TextView(context);
        mTvTitle.setText(title);
        mTvTitle.setTextSize(11);
        mTvTitle.setId(R.id.bottom_bar_title);
        mTvTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_main_text));
        final RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Converts 3dp to pixels and truncates the result; at density 2.0 this gives 6px.
        txtParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, getResources().getDisplayMetrics());
        // The title sits on the bottom edge, so the icon placed ABOVE it ends up over the label.
        txtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        txtParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlContainer.addView(mTvTitle, txtParams);
    }

    //添加图标
    private void initBarIcon(Context context, @DrawableRes int icon, final RelativeLayout rlContainer) {
        mIcon = new ImageView(context);
        mIcon.setId(R.id.bottom_bar_image);
        mIcon.setImageResource(icon);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Anchors to the title's id, which is why initBarText runs before this method.
        params.addRule(RelativeLayout.ABOVE, R.id.bottom_bar_title);
        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, getResources().getDisplayMetrics());
        rlContainer.addView(mIcon, params);
    }
    //消息数量的原点布局
    private void initPointText() {
        tvPoint = new TextView(getContext());
        tvPoint.setLayoutParams(getHintLayoutParams());
        // Transparent text keeps any count invisible while it still sizes the view; the dot itself
        // comes from the background, at least 10dp square.
        tvPoint.setTextColor(Color.TRANSPARENT);
        tvPoint.setTextSize(8);
        tvPoint.setGravity(Gravity.CENTER);
        // Starts hidden, and nothing in this class shows it; callers do that through getTvPoint.
        tvPoint.setVisibility(GONE);
        tvPoint.setBackgroundResource(R.drawable.msg_have);
        tvPoint.setMinWidth(DisplayUtil.dip2px(getContext(), 10));
        tvPoint.setMinHeight(DisplayUtil.dip2px(getContext(), 10));
        addView(tvPoint);
    }

    public LayoutParams getHintLayoutParams() {
        LayoutParams hintLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Horizontal centering plus a 15dp left margin moves the dot right of center, 5dp down
        // from the top edge.
        hintLayoutParams.setMargins(DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 5),0 , 0);
        return hintLayoutParams;
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Forwards the selected state to the icon so a state-list drawable set on it can switch.
        if (selected){
            mIcon.setSelected(true);
        }else {
            mIcon.setSelected(false);
        }

    }

    public void setTabPosition(int position) {
        mTabPosition = position;

        // Only position 0 is selected here; other positions leave the selection state unchanged.
        if (position == 0) {
            setSelected(true);
        }
    }
    public int getTabPosition() {
        return mTabPosition;
    }
    public TextView getTvPoint(){
        return  tvPoint;
    }
}
