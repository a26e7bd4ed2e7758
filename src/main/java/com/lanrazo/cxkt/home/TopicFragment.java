/*
 * Lists live topics in a pull-to-refresh RecyclerView that loads further pages at the end of the
 * list, and lets the user book a topic from its status button. Requests go through HttpMethods
 * with this fragment as callback, and onNext routes each reply by its HttpApi code. A liveList
 * reply replaces or extends topics depending on page, and a join reply marks selectData joined.
 * lazyLoadData fetches page 1; refresh and loadMore share the page counter, and each disables the
 * other control until its reply comes back.
 */
package com.lanrazo.cxkt.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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

public class TopicFragment extends BaseFragment {

    public static TopicFragment newInstance() {

        Bundle args = new Bundle();
        TopicFragment fragment = new TopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.recycle)
    RecyclerView mRecycle;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;

    /**
     * Page number of the last liveList request, starting at 1. refresh resets it to 1 and loadMore
     * raises it before calling, and onNext reads it to decide between replacing and appending.
     */
    private int page = 1;

    private BaseQuickAdapter<TopicDetail, BaseViewHolder> adapter1;
    private List<TopicDetail> topics;
    /**
     * Topic whose status button was tapped last; the HTTP_JOIN branch of onNext updates whichever
     * topic this holds when the reply arrives.
     */
    private TopicDetail selectData;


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
        mRecycle.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail page in WebView2Activity, passing the topic id as a string.
                WebView2Activity.startActivity(mContext, "话题详情", topics.get(position).getTopicId()+"", 0);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                selectData = topics.get(position);
                switch (view.getId()) {
                    case R.id.tv_item_status:
                        // Only a topic with joined 0 and status 0 sends a join request; every
                        // other combination leaves the tap with no effect.
                        if (selectData.getJoined() == 0) {
                            switch (selectData.getStatus()) {
                                case 0:
                                    HttpMethods.getInstance().join(mContext, getComp(), TopicFragment.this, selectData.getTopicId()+"");
                                    break;
                                default:
                                    break;
                            }
                        } else if (selectData.getJoined() == 1) {
                            switch (selectData.getStatus()) {
                                case 0:
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // adapter1 is dereferenced here, so initData must have run before this method, or this
        // line throws a NullPointerException.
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
        // Adapter over the topics list; onNext edits this same list in place and then calls
        // notifyDataSetChanged.
        adapter1 = new BaseQuickAdapter<TopicDetail, BaseViewHolder>(R.layout.item_topic, topics) {
            @Override
            protected void convert(BaseViewHolder helper, TopicDetail item) {
                GlideUtil.loadImg(helper.getView(R.id.iv_pic), StringUtils.getFullUrl(item.getImage()));
                TextView tv = helper.getView(R.id.tv_item_status);
                TextView tv_time = helper.getView(R.id.tv_item_time);
                // The label stays at this default when joined is neither 0 nor 1, or when status
                // is not 0, 1 or 2.
                String status = "预约参加";
                // Not joined: status 0, 1 and 2 map to getStatus 0, 1 and 3. Joined: status 0 and
                // 1 both map to getStatus(2), and status 2 to getStatus(3). So status 2 shows the
                // same label either way; for example, joined 1 with status 1 gives getStatus(2).
                if (item.getJoined() == 0) {
                    switch (item.getStatus()) {
                        case 0:
                            status = StringUtils.getStatus(0);
                            break;
                        case 1:
                            status = StringUtils.getStatus(1);
                            break;
                        case 2:
                            status = StringUtils.getStatus(3);
                            break;
                        default:
                            break;
                    }
                } else if (item.getJoined() == 1) {
                    switch (item.getStatus()) {
                        case 0:
                            status = StringUtils.getStatus(2);
                            break;
                        case 1:
                            status = StringUtils.getStatus(2);
                            break;
                        case 2:
                            status = StringUtils.getStatus(3);
                            break;
                        default:
                            break;
                    }
                }
                tv.setText(status);
                // The selected state of the status and time texts depends only on status == 1, not
                // on joined.
                tv.setSelected(item.getStatus() == 1);
                tv_time.setSelected(item.getStatus() == 1);
                tv_time.setText("直播时间：" + item.getStartTime());
                helper.setText(R.id.tv_item_title, item.getTitle());
                // Registers the status button for child clicks, which reach onItemChildClick in
                // initListener.
                helper.addOnClickListener(R.id.tv_item_status);
            }
        };
        mRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycle.setAdapter(adapter1);
    }

    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
        // The spinner shows during the first load; the page 1 branch of onNext turns it off.
        mSwipe.setRefreshing(true);
        HttpMethods.getInstance().liveList(mContext, getComp(), this, page);
    }

    private void refresh() {
        if (adapter1 != null) {
            if (adapter1.isLoadMoreEnable()) {
                // Load-more is switched off while page 1 reloads, so no append can run during the
                // reload; the page 1 reply turns it back on.
                adapter1.setEnableLoadMore(false);
            }
            page = 1;
            HttpMethods.getInstance().liveList(mContext, getComp(), this, page);
        }
    }

    private void loadMore() {
        if (mSwipe.isEnabled()) {
            // Swipe refresh is disabled during load-more and re-enabled by the later-page branch
            // of onNext, so a refresh cannot reset page while the request is running.
            mSwipe.setEnabled(false);
        }
        // Raised before the request: for example, page 1 becomes 2 and page 2 is requested.
        page++;
        HttpMethods.getInstance().liveList(mContext, getComp(), this, page);
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_LIVELIST:
                // A reply without a list (data null) comes as "" and reads as an empty page.
                List<TopicDetail> obs = o instanceof List ? (List<TopicDetail>) o : new ArrayList<TopicDetail>();
                // Page 1 means a first load or a refresh, so the list is replaced rather than
                // appended and load-more is switched back on.
                if (page == 1) {
                    topics.clear();
                    if (mSwipe.isRefreshing()) {
                        mSwipe.setRefreshing(false);
                    }
                    topics.addAll(obs);
                    adapter1.notifyDataSetChanged();
                    adapter1.setEnableLoadMore(true);
                } else {
                    // An empty later page ends paging through loadMoreEnd; a non-empty one is
                    // appended and the load-more footer is reset.
                    if (obs != null && obs.size() != 0) {
                        topics.addAll(obs);
                        adapter1.notifyDataSetChanged();
                        adapter1.loadMoreComplete();
                    } else {
                        // 加载结束
                        adapter1.loadMoreEnd();
                    }
                    if (!mSwipe.isEnabled()) {
                        mSwipe.setEnabled(true);
                    }
                }
                break;
            case HttpApi.HTTP_JOIN:
                // Marks the tapped topic as joined locally, so convert switches its label to the
                // joined mapping without reloading the list.
                selectData.setJoined(1);
                adapter1.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
