/*
 * Listens to every global layout of the content view's first child and resizes that child to the
 * visible area above the soft keyboard. Constructing the object is enough to install the listener,
 * and the listener keeps the instance alive.
 */
package com.lanrazo.cxkt.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/透明状态栏时 adjustResize 不生效: 软键盘弹出后把内容高度缩到可见区域
 */
public class AndroidBug5497Workaround {
    private final View mContent;
    private final View mChild;
    private int mLastHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        mContent = activity.findViewById(android.R.id.content);
        mChild = ((FrameLayout) mContent).getChildAt(0);
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        int[] loc = new int[2];
        mChild.getWindowVisibleDisplayFrame(r);
        mContent.getLocationOnScreen(loc);
        // This is the visible height below the content's top edge: with the content at y 72 and a
        // visible bottom of 1000, the height is 928.
        int height = r.bottom - loc[1];
        // mLastHeight starts at 0, so the first layout always applies. Skipping unchanged heights
        // avoids a requestLayout that would trigger this listener again.
        if (height != mLastHeight) {
            mLastHeight = height;
            // Once the visible height reaches the content height, the keyboard is gone, so the
            // child goes back to filling its parent.
            mChild.getLayoutParams().height = height < mContent.getHeight() ? height : FrameLayout.LayoutParams.MATCH_PARENT;
            mChild.requestLayout();
        }
    }
}
