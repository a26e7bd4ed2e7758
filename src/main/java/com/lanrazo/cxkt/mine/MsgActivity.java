/*
 * Lists message notifications in a paged list with pull-to-refresh and load-more. The page field
 * drives both paths. refresh resets it to 1 and loadMore increments it, and each sends the same
 * getMessageRecords request. onNext then reads page to decide whether to replace the list or
 * append to it. While one kind of load is in flight the other is switched off, and onNext switches
 * it back on. The adapter is built in initData, so initListener needs initData to have run first.
 */
package com.lanrazo.cxkt.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.MsgBean;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;
    @BindView(R.id.recycle)
    RecyclerView recycleview;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    private BaseQuickAdapter<MsgBean, BaseViewHolder> adapter;
    private List<MsgBean> dataList;
    /**
     * 1-based number of the last page requested; it changes before the reply arrives, so onNext
     * sees the page it asked for.
     */
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_titswirecy;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbar(toolbar);
        toolbar.setToolBar("消息通知", true, "", R.drawable.ic_back, false, "", -1);
        mSwipe.setColorSchemeResources(R.color.title_bg, R.color.title_bg, R.color.title_bg, R.color.title_bg);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        adapter = new BaseQuickAdapter<MsgBean, BaseViewHolder>(R.layout.item_msg, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, MsgBean item) {
                TextView tvMsg = helper.getView(R.id.tv_msg);
                TextView tvTime = helper.getView(R.id.tv_time);
                // Type 0 gets a bracketed system-message tag; any other type gets a fixed sender
                // label before the text.
                tvMsg.setText(item.type == 0 ? "【" + "系统消息" + "】" + item.message : "小飞飞" + item.message);
                tvTime.setText(item.createTime);
            }
        };
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recycleview.setAdapter(adapter);
        // The first page is requested as soon as the adapter exists.
        refresh();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes the row from dataList and redraws; returning true consumes the long
                // press so no ordinary click follows.
                ToastUtil.makeShortText(MsgActivity.this, "删除");
                dataList.remove(position);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recycleview);
    }

    //刷新
    private void refresh() {
        // The null check makes refresh do nothing if it is called before initData builds the
        // adapter.
        if (adapter != null) {
            // Load-more is off while page 1 loads, so scrolling to the bottom cannot request page
            // 2 for a list that is about to be cleared.
            if (adapter.isLoadMoreEnable()) {
                adapter.setEnableLoadMore(false);
            }
            page = 1;
            HttpMethods.getInstance().getMessageRecords(mContext, getComp(), this, page);
        }
    }

    //加载更多
    private void loadMore() {
        // Pull-to-refresh is off during load-more, so a refresh cannot reset page to 1 while a
        // later page's reply is pending.
        if (mSwipe.isEnabled()) {
            mSwipe.setEnabled(false);
        }
        page++;
        HttpMethods.getInstance().getMessageRecords(mContext, getComp(), this, page);
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_GETMESSAGERECORDS:
                // A reply without a list (data null) comes as "" and reads as an empty page.
                List<MsgBean> obs = o instanceof List ? (List<MsgBean>) o : new ArrayList<MsgBean>();
                // Example: after a pull, page is 1 and the reply replaces the list; scrolling then
                // requests page 2, and an empty page-2 reply calls loadMoreEnd so the footer
                // reports no more items.
                if (page == 1) {
                    dataList.clear();
                    if (mSwipe.isRefreshing()) {
                        mSwipe.setRefreshing(false);
                    }
                    dataList.addAll(obs);
                    adapter.notifyDataSetChanged();
                    // Load-more is turned back on only here, once page 1 has arrived.
                    adapter.setEnableLoadMore(true);
                } else {
                    if (obs == null || obs.size() == 0) {
                        adapter.loadMoreEnd();
                    } else {
                        dataList.addAll(obs);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    }
                    // Turns pull-to-refresh back on after loadMore switched it off.
                    if (!mSwipe.isEnabled()) {
                        mSwipe.setEnabled(true);
                    }
                }
                break;
        }
    }
}
