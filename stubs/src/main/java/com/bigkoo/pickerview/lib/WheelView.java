// Stand-in for Android-PickerView's WheelView (com.bigkoo.pickerview.lib), written for this app: a
// vertical wheel of five visible items; dragging scrolls it and on release it settles on the nearest item.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * Draws the items around a fractional scroll position, moves that position one item per itemHeight
 * of drag, clamped to the first and last items, and on release rounds it to the nearest item and
 * reports that item.
 */
public class WheelView extends View {
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int current;
    // scroll position in items (current item when settled)
    private float pos, lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    /** The wheel stops at its first and last items (the app never makes it cyclic). */
    public void setCyclic(boolean cyclic) {
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
        requestLayout();
    }

    public void setCurrentItem(int index) {
        current = index;
        pos = index;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        listener = l;
    }

    public void setTextSize(float sp) {
        paint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return paint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float h = itemHeight(), cy = getHeight() / 2f;
        for (int k = (int) Math.floor(pos) - VISIBLE / 2 - 1; k <= pos + VISIBLE / 2 + 1 && n > 0; k++) {
            if (k < 0 || k >= n) {
                continue;
            }
            Object item = adapter.getItem(k);
            float y = cy + (k - pos) * h;
            paint.setColor(Math.abs(k - pos) < 0.5f ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int n = count();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                pos += (lastY - e.getY()) / itemHeight();
                pos = Math.max(0, Math.min(pos, n - 1));
                invalidate();
                break;
            // Release settles at once with no fling, whereas the library's wheel keeps scrolling
            // at the fling's speed before it settles.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手：停在最近的一项
                if (n > 0) {
                    setCurrentItem(Math.round(pos));
                    if (listener != null) {
                        listener.onItemSelected(current);
                    }
                }
        }
        lastY = e.getY();
        return true;
    }
}
