/*
 * Shows a paged list of past topics with pull-to-refresh and load-more, and opens a topic's detail
 * page in WebView2Activity when it is tapped. The first lazy load and each pull call refresh,
 * which resets the page to 1; scrolling to the end calls loadMore, which advances it. Both send
 * historyList, and onNext uses the current page to choose between replacing the list and appending
 * to it. A refresh turns load-more off and a load-more turns the swipe off, so the two never run
 * at the same time.
 */
package com.lanrazo.cxkt.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseFragment;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.TopicDetail;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OldTopicFragment extends BaseFragment {
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.recycle)
    RecyclerView mRecycle;
    private BaseQuickAdapter<TopicDetail, BaseViewHolder> adapter1;
    private List<TopicDetail> topics;
    /**
     * Page to request next; 1 means the reply replaces the list instead of appending to it.
     */
    private int page = 1;

    public static OldTopicFragment newInstance() {
        Bundle args = new Bundle();
        OldTopicFragment fragment = new OldTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swiperecyclerview;
    }

    @Override
    protected void initView() {
        super.initView();
        mSwipe.setColorSchemeResources(R.color.title_bg, R.color.title_bg, R.color.title_bg, R.color.title_bg);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRecycle.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the topic id as a string, together with the title text and 0.
                WebView2Activity.startActivity(mContext,"话题详情",topics.get(position).getTopicId()+"",0);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Load-more fires when mRecycle is scrolled to the end of the list.
        adapter1.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecycle);
    }


    @Override
    protected void initData() {
        super.initData();
        topics = new ArrayList<>();
        adapter1 = new BaseQuickAdapter<TopicDetail, BaseViewHolder>(R.layout.item_oldtopic, topics) {
            @Override
            protected void convert(BaseViewHolder helper, TopicDetail item) {
                GlideUtil.loadRoundImg(helper.getView(R.id.iv_pic), StringUtils.getFullUrl(item.getImage()));
                helper.setText(R.id.tv_item_title, item.getTitle());
                helper.setText(R.id.tv_item_data, item.getContent());
            }
        };
        mRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycle.setAdapter(adapter1);
    }

    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
        // The spinner is shown by hand because this first load is not started by a pull gesture.
        mSwipe.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        // Does nothing if initData has not built the adapter yet.
        if (adapter1 != null) {
            if (adapter1.isLoadMoreEnable()) {
                // Load-more stays off until onNext has the first page.
                adapter1.setEnableLoadMore(false);
            }
            page = 1;
            HttpMethods.getInstance().historyList(mContext, getComp(), this, page);
        }
    }

    private void loadMore() {
        // Pull-to-refresh stays off while a further page loads.
        if (mSwipe.isEnabled()) {
            mSwipe.setEnabled(false);
        }
        page++;
        HttpMethods.getInstance().historyList(mContext, getComp(), this, page);
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_HISTORYLIST://历史话题
                // A reply without a list (data null) comes as "" and reads as an empty page.
                List<TopicDetail> obs = o instanceof List ? (List<TopicDetail>) o : new ArrayList<TopicDetail>();
                // Page 1 replaces the list, stops the spinner and turns load-more back on.
                if (page == 1) {//刷新
                    topics.clear();
                    if (mSwipe.isRefreshing()) {
                        mSwipe.setRefreshing(false);//刷新完成
                    }
                    topics.addAll(obs);
                    adapter1.notifyDataSetChanged();
                    adapter1.setEnableLoadMore(true);
                } else {//加载更多
                    if (obs == null || obs.size() == 0) {
                        // An empty further page ends load-more; page keeps its new value.
                        adapter1.loadMoreEnd();//没有更多的数据
                    } else {
                        topics.addAll(obs);
                        adapter1.notifyDataSetChanged();
                        adapter1.loadMoreComplete();
                    }
                    // The swipe is turned back on whether the page was empty or not.
                    if (!mSwipe.isEnabled()) {//加载更多完成 后
                        mSwipe.setEnabled(true);
                    }
                }
                break;
        }
    }
}
