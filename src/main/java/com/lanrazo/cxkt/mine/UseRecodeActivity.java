/*
 * Paged list of gold records with pull-to-refresh and load-more. initData seeds the list with
 * TestData entries, builds the adapter and calls refresh. Replies arrive in onNext under
 * HTTP_GETGOLDRECORDS, and the page field decides whether the list is replaced (page 1) or
 * appended. Refresh and load-more lock each other out: refresh turns load-more off, load-more
 * disables the swipe, and onNext turns the other back on. initListener registers on the adapter,
 * so initData must run before it.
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
import com.lanrazo.cxkt.model.ExpenseRecodeBean;
import com.lanrazo.cxkt.model.TestData;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：使用记录
 */

public class UseRecodeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;
    @BindView(R.id.recycle)
    RecyclerView recycleview;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;

    /**
     * The adapter renders dataList directly; onNext edits dataList and then notifies the adapter.
     */
    private BaseQuickAdapter<ExpenseRecodeBean, BaseViewHolder> adapter;
    private List<ExpenseRecodeBean> dataList;

    /**
     * refresh resets this to 1 and loadMore increments it before each request; onNext compares it
     * with 1 to choose replace or append.
     */
    private int page = 1;//当前请求的第几页

    @Override
    protected int getLayoutId() {
        return R.layout.layout_titswirecy;
    }

    @Override
    protected void initView() {
        setToolbar(toolbar);
        toolbar.setToolBar("使用记录", true, "", R.drawable.ic_back, false, "", -1);

        mSwipe.setColorSchemeResources(R.color.title_bg, R.color.title_bg, R.color.title_bg,
                R.color.title_bg);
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

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recycleview);

    }

    private void refresh() {
        // No request is sent before initData has created the adapter.
        if (adapter != null) {
            if (adapter.isLoadMoreEnable())
                adapter.setEnableLoadMore(false);
            page = 1;
            HttpMethods.getInstance().getGoldRecords(mContext, getComp(), this, page);
        }
    }

    private void loadMore() {
        if (mSwipe.isEnabled()) {
            mSwipe.setEnabled(false);
        }
        // Incremented before the request, so after page 1 the first load-more asks for page 2.
        page += 1;
        HttpMethods.getInstance().getGoldRecords(mContext, getComp(), this, page);
    }


    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        // These sample entries are shown only until the first page-1 reply clears the list.
        dataList.addAll(TestData.getExpenseRecodeData());
        adapter = new BaseQuickAdapter<ExpenseRecodeBean, BaseViewHolder>(R.layout.item_expenserecode, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, ExpenseRecodeBean item) {
                TextView tvTitle = helper.getView(R.id.tv_title);
                TextView tvTime = helper.getView(R.id.tv_time);
                TextView tv_num = helper.getView(R.id.tv_expensenum);
                tvTitle.setText(item.note);
                // Type 0 marks the amount selected and prefixes "+", and any other type prefixes
                // "-". For example, gold 10 with type 0 shows "+10".
                if (item.type == 0) {
                    tv_num.setSelected(true);
                    tv_num.setText("+" + item.gold);
                } else {
                    tv_num.setSelected(false);
                    tv_num.setText("-" + item.gold);
                }
                tvTime.setText(item.createTime);
            }
        };
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recycleview.setAdapter(adapter);
        refresh();
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_GETGOLDRECORDS:
                // A reply without a list (data null) comes as "" and reads as an empty page.
                List<ExpenseRecodeBean> obs = o instanceof List ? (List<ExpenseRecodeBean>) o : new ArrayList<ExpenseRecodeBean>();
                // Page 1 replaces everything, sample entries included, stops the refresh spinner
                // and re-enables the load-more that refresh turned off.
                if (page == 1) {
                    dataList.clear();
                    if (mSwipe.isRefreshing())
                        mSwipe.setRefreshing(false);
                    dataList.addAll(obs);
                    adapter.notifyDataSetChanged();
                    adapter.setEnableLoadMore(true);
                } else {
                    // An empty later page calls loadMoreEnd, and page keeps its incremented value.
                    if (obs == null || obs.size() == 0) {
                        adapter.loadMoreEnd();
                    } else {
                        dataList.addAll(obs);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    }
                    // Re-enables the pull-to-refresh that loadMore disabled.
                    if (!mSwipe.isEnabled()) {
                        mSwipe.setEnabled(true);
                    }
                }

                break;
        }
    }
}
