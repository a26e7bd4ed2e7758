// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (com.chad.library.adapter.base), written
// for this app: a RecyclerView adapter over the caller's own list, one item layout filled by convert(),
// an optional header row, a load-more footer row, long clicks and an item-appear animation.
package com.chad.library.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out rows as an optional header, then the data rows filled by convert, then a footer. The
 * footer appears only when load-more is enabled and there is data. When the footer is bound and no
 * load is running, a request to the listener is posted to the RecyclerView, until loadMoreEnd.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    // view types; 0 = data row
    public static final int HEADER_VIEW = 0x111, LOADING_VIEW = 0x222;
    private final int layoutResId;
    protected List<T> mData;
    private View header;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnable, loading, loadEnd, animate;
    private int lastAnimated = -1;
    private OnItemLongClickListener longClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void addHeaderView(View header) {
        // Holds one header, so a second call replaces the first, whereas the library stacks each
        // added header in a shared layout.
        this.header = header;
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return header == null ? 0 : 1;
    }

    public void openLoadAnimation() {
        animate = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        setEnableLoadMore(true);
    }

    public boolean isLoadMoreEnable() {
        return loadMoreListener != null && loadMoreEnable;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        loading = loadEnd = false;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        loading = false;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loading = false;
        loadEnd = true;
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + (isLoadMoreEnable() && !mData.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        return position - getHeaderLayoutCount() < mData.size() ? 0 : LOADING_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        } else {
            if (viewType == HEADER_VIEW) {
                view = header;
            } else {
                TextView footer = new TextView(parent.getContext());
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                footer.setPadding(0, pad, 0, pad);
                footer.setGravity(Gravity.CENTER);
                view = footer;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            ((TextView) holder.itemView).setText(loadEnd ? "没有更多数据" : "正在加载...");
            if (!loadEnd && !loading) {
                loading = true;
                recyclerView.post(() -> {
                    if (isLoadMoreEnable()) {
                        loadMoreListener.onLoadMoreRequested();
                    }
                });
            }
        } else if (type == 0) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> longClickListener.onItemLongClick(
                        this, v, holder.getLayoutPosition() - getHeaderLayoutCount()));
            }
            if (animate && position > lastAnimated) {
                lastAnimated = position;
                holder.itemView.setAlpha(0);
                holder.itemView.animate().alpha(1).setDuration(300);
            }
        }
    }

    /** Header and footer take a whole row in a grid. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 0 ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }
}
