// Stand-in for BaseRecyclerViewAdapterHelper 2.x's OnItemClickListener (com.chad.library.adapter.base.listener),
// written for this app: a RecyclerView touch listener that turns taps on data rows into onSimpleItemClick,
// or onItemChildClick when the tap hits a child registered with BaseViewHolder.addOnClickListener.
// Positions are data indexes (the header row is not counted).
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Only single taps are reported, through onSimpleItemClick or onItemChildClick. Unlike the
 * library's listener, there are no long-press callbacks. Only rows of view type 0 count, so items
 * of other view types in a multi-type adapter get no click at all.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector detector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (detector == null) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onTap(e);
                    return true;
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void onTap(MotionEvent e) {
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(row);
        // only data rows (view type 0), not the header or the load-more footer
        if (!(holder instanceof BaseViewHolder) || holder.getItemViewType() != 0) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        int[] rvAt = new int[2], at = new int[2];
        recyclerView.getLocationOnScreen(rvAt);
        for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
            View child = ((BaseViewHolder) holder).getView(id);
            if (child != null && child.isShown()) {
                child.getLocationOnScreen(at);
                float x = e.getX() + rvAt[0] - at[0], y = e.getY() + rvAt[1] - at[1];
                if (x >= 0 && y >= 0 && x < child.getWidth() && y < child.getHeight()) {
                    onItemChildClick(adapter, child, position);
                    return;
                }
            }
        }
        onSimpleItemClick(adapter, row, position);
    }

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
