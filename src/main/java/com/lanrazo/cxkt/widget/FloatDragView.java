/*
 * Adds an image button to a RelativeLayout, anchored at the bottom right, that follows finger
 * drags within the parent and still passes taps to the click listener. The touch listener consumes
 * every event, so a tap reaches the listener only through performClick on release.
 */
package com.lanrazo.cxkt.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 可拖动的悬浮按钮, 点击(非拖动)时回调 click
 */
public class FloatDragView {

    public static View addFloatDragView(Activity activity, int resId, final RelativeLayout parent, View.OnClickListener click) {
        ImageView iv = new ImageView(activity);
        iv.setImageResource(resId);
        iv.setOnClickListener(click);
        // Movement smaller than the system touch slop still counts as a tap.
        final int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        iv.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY, lastX, lastY;
            boolean drag;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = lastX = e.getRawX();
                        downY = lastY = e.getRawY();
                        drag = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Distance is measured from the down point, and once drag is true it stays
                        // true, so moving back near the start still counts as a drag.
                        drag |= Math.abs(e.getRawX() - downX) > slop || Math.abs(e.getRawY() - downY) > slop;
                        if (drag) {
                            // Moves by the raw finger movement since the last event, clamped so
                            // the view stays inside the parent; the next line does the same for y.
                            v.setX(Math.max(0, Math.min(v.getX() + e.getRawX() - lastX, parent.getWidth() - v.getWidth())));
                            v.setY(Math.max(0, Math.min(v.getY() + e.getRawY() - lastY, parent.getHeight() - v.getHeight())));
                        }
                        lastX = e.getRawX();
                        lastY = e.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a release without any drag counts as a click.
                        if (!drag) v.performClick();
                        break;
                }
                return true;
            }
        });
        // This gives a 20dp margin from the right edge and 80dp from the bottom.
        int margin = (int) (20 * activity.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.setMargins(0, 0, margin, margin * 4);
        parent.addView(iv, lp);
        return iv;
    }
}
