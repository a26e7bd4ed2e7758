/*
 * Shows the user's money records as a paged list. Swipe refresh reloads page 1, and scrolling to
 * the end loads the next page. initData creates the adapter and then loads page 1, and
 * initListener attaches the load-more listener to that adapter, so initData must run before
 * initListener. While one kind of load runs, the other is turned off, and onNext turns it back on.
 * Every reply goes through onNext, which replaces the list for page 1 and appends to it for later
 * pages.
 */
package com.lanrazo.cxkt.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.ArrayList;
import java.util.List;

public class ExpenseRecodeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.recycle)
    RecyclerView recycleview;

    private BaseQuickAdapter<SimpleBean,BaseViewHolder> adapter;
    private List<SimpleBean> dataList;
    /**
     * One-based number of the page last requested. It is reset to 1 by refresh and incremented by
     * loadMore before each request.
     */
    private int page=1;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_titswirecy;
    }

    @Override
    protected void initView() {
        setToolbar(toolbar);
        toolbar.setToolBar("消费记录", true, "", R.drawable.ic_back, false, "", -1);
        mSwipe.setColorSchemeResources(R.color.title_bg,R.color.title_bg,R.color.title_bg,R.color.title_bg);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        },recycleview);
    }

    /**
     * Load-more is disabled so a next-page request cannot run alongside the reload. onNext
     * re-enables it when page 1 arrives. Before initData creates the adapter, nothing is
     * requested.
     */
    private void refresh() {
        if (adapter != null) {
            if (adapter.isLoadMoreEnable()) {
                adapter.setEnableLoadMore(false);
            }
            page = 1;
            HttpMethods.getInstance().getMoneyRecords(mContext, getComp(), this, page);
        }
    }

    /**
     * Swipe refresh is disabled during the request and re-enabled in onNext. After page 1, the
     * first call requests page 2.
     */
    private void loadMore() {
        if (mSwipe.isEnabled()) {
            mSwipe.setEnabled(false);
        }
        page = page + 1;
        HttpMethods.getInstance().getMoneyRecords(mContext, getComp(), this, page);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        // Rows with type 0 show a selected "+" amount, and every other type shows an unselected
        // "-" amount. For example, type 0 with money 50 shows "+50".
        adapter = new BaseQuickAdapter<SimpleBean,BaseViewHolder>(R.layout.item_expenserecode,dataList) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleBean item) {
                TextView tvTitle= helper.getView(R.id.tv_title);
                TextView tvTime= helper.getView(R.id.tv_time);
                TextView tvNum= helper.getView(R.id.tv_expensenum);
                if (item.type==0){
                    tvNum.setSelected(true);
                    tvNum.setText("+"+item.money);
                }else{
                    tvNum.setSelected(false);
                    tvNum.setText("-"+item.money);
                }
                tvTime.setText(item.createTime);
                tvTitle.setText(item.name);
            }
        };
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        recycleview.setAdapter(adapter);
        // Runs only after the adapter is attached, so the first reply has a list to fill.
        refresh();
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_GETMONEYRECORDS:
                // A reply without a list (data null) comes as "" and reads as an empty page.
                List<SimpleBean> obs = o instanceof List ? (List<SimpleBean>) o : new ArrayList<SimpleBean>();
                // A page-1 reply replaces the whole list, stops the refresh spinner and re-enables
                // load-more. An empty page 1 leaves the list empty.
                if (page == 1) {
                    dataList.clear();
                    if (mSwipe.isRefreshing()) {
                        mSwipe.setRefreshing(false);
                    }
                    dataList.addAll(obs);
                    adapter.notifyDataSetChanged();
                    adapter.setEnableLoadMore(true);
                } else {
                    // An empty later page calls loadMoreEnd so the adapter stops asking for more.
                    // page keeps its incremented value until the next refresh.
                    if (obs == null || obs.size() == 0) {
                        adapter.loadMoreEnd();
                    } else {
                        dataList.addAll(obs);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    }
                    // Swipe refresh is re-enabled after every later-page reply, whether or not it
                    // had rows.
                    if (!mSwipe.isEnabled()) {
                        mSwipe.setEnabled(true);
                    }
                }
                break;
        }
    }
}
