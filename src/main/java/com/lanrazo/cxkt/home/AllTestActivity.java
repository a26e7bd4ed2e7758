/*
 * Shows a row of tag chips above a list whose content and row layout depend on a mode passed in
 * the launching intent: 1 for all tests, 2 for test results, 3 for my tests. The tags request is
 * sent once the view is set up. Its response fills the chip list, marks the first chip and calls
 * refresh, which loads the lower list for the selected tag through the request that matches the
 * mode. Every list response replaces datas1 wholesale and redraws the lower list. Tapping a chip
 * moves the selection through posone and reloads, while tapping a row opens a detail or web page
 * for that row.
 */
package com.lanrazo.cxkt.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.login.SelectHobbyActivity;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.TestData;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部测试
 */
public class AllTestActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.rv_one)
    RecyclerView mRvOne;
    @BindView(R.id.recycle)
    RecyclerView mRvTwo;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    /**
     * Tags shown in mRvOne; the isOk flag of each entry drives the chip's selected state.
     */
    private List<SimpleBean> datas;
    /**
     * Rows of the lower list; onNext always replaces them as a whole and never edits them in
     * place.
     */
    private List<SimpleBean> datas1;
    private BaseQuickAdapter<SimpleBean, BaseViewHolder> adapter1;
    private BaseQuickAdapter<SimpleBean, BaseViewHolder> adapter2;
    private int strtitle;
    private int type;//1全部测试，2测试结果，3我的测试
    /**
     * Index into datas of the selected tag; refresh and the mode 1 row click both read it, so it
     * must be a valid index once tags have loaded.
     */
    private int posone;

    @Override
    protected void initView() {
        setToolbar(mToolbar);
        // A missing extra falls back to mode 1; a value outside 1 to 3 leaves strtitle at 0 and
        // makes refresh and row clicks do nothing.
        type = getIntent().getIntExtra("cxkt_data", 1);
        if (type == 2) {
            strtitle = R.string.testresult;
        } else if (type == 3) {
            strtitle = R.string.mytest;
        } else if (type == 1) {
            strtitle = R.string.alltest;
        }
        // Swipe-to-refresh is switched off, so reloading happens only through chip taps.
        swipe.setEnabled(false);
        mToolbar.setToolBar(strtitle, true, -1, R.drawable.ic_back, false, -1, -1);
        // The response comes back to onNext as HTTP_TAGS, which sets up the first selection.
        HttpMethods.getInstance().tags(mContext, getComp(), this);
    }


    @Override
    protected void initListener() {
        mRvOne.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Store the tapped index first, since setPos and refresh both read posone.
                posone = position;
                setPos();
                refresh();

            }
        });
        mRvTwo.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (type == 2) {
                    TestResultDetailActivity.startActivity(mContext, datas1.get(position).name, datas1.get(position).id);
                } else if (type == 3) {
                    TestResultDetailActivity.startActivity(mContext, datas1.get(position).name, datas1.get(position).id);
                } else if (type == 1) {
                    // Mode 1 passes the selected tag's name, not the row's, as the first argument;
                    // the row supplies the id, name and price.
                    WebView2Activity.startActivity(mContext, datas.get(posone).name, datas1.get(position).id, 1, datas1.get(position).name, datas1.get(position).price);
                }
            }
        });
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        datas1 = new ArrayList<>();
        adapter1 = new BaseQuickAdapter<SimpleBean, BaseViewHolder>(R.layout.item_hobby, datas) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleBean item) {

                helper.getView(R.id.tv_hobby).setSelected(item.isOk);
                helper.setText(R.id.tv_hobby, item.name);
            }
        };
        // The row layout is fixed here from type, so type must already be read from the intent
        // when this runs; a later change of type would not change the layout.
        adapter2 = new BaseQuickAdapter<SimpleBean, BaseViewHolder>(type == 1 ? R.layout.item_alltest : R.layout.item_testresult, datas1) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleBean item) {
                if (type == 2) {
                    helper.setText(R.id.tv_item_content, item.name);
                    helper.setText(R.id.tv_hobby, item.name);
                } else if (type == 3) {
                    helper.setText(R.id.tv_item_content, item.name);
                    helper.setText(R.id.tv_hobby, item.name);
                } else if (type == 1) {
                    // Every row shows the same fixed image from TestData.images; only the title
                    // differs.
                    GlideUtil.loadImg(helper.getView(R.id.iv_pic), TestData.images[2]);
                    helper.setText(R.id.tv_item_title, item.name);
                }

            }
        };

        // Tags scroll horizontally and results scroll vertically.
        mRvOne.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvOne.setAdapter(adapter1);
        mRvTwo.setLayoutManager(new LinearLayoutManager(mContext));
        mRvTwo.setAdapter(adapter2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alltest;
    }

    /**
     * Makes exactly the chip at posone selected; for example, with three tags and posone 1, the
     * isOk flags become false, true, false.
     */
    public void setPos() {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).isOk = (i == posone ? true : false);
        }
        adapter1.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_addhobby})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_addhobby:
                SelectHobbyActivity.startA(mContext,3);
                break;
        }
    }

    //type 1全部测试，2测试结果，3我的测试
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, AllTestActivity.class);
        intent.putExtra("cxkt_data", type);
        context.startActivity(intent);
    }

    /**
     * Sends the mode's request with the selected tag's id, which requires datas to be non-empty;
     * onNext calls it only after at least one tag has arrived, and chip taps need a chip to exist.
     */
    private void refresh() {
        if (type == 2) {
            HttpMethods.getInstance().getResults(mContext, getComp(), this, datas.get(posone).id);
        } else if (type == 3) {
            HttpMethods.getInstance().myProjects(mContext, getComp(), this, datas.get(posone).id);
        } else if (type == 1) {
            HttpMethods.getInstance().projects(mContext, getComp(), this, datas.get(posone).id, 1);
        }

    }

    @Override
    public void onNext(Object data, int httpcode) {
        // Base handling runs first, then the response is routed by its request code.
        super.onNext(data, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_TAGS:
                datas.addAll((List<SimpleBean>) data);
                // An empty tag list leaves the selection and the lower list untouched and sends no
                // list request.
                if (!datas.isEmpty()) {
                    datas.get(0).isOk = true;
                    adapter1.notifyDataSetChanged();
                    posone = 0;
                    refresh();
                }
                break;
            // These three codes share identical handling: clear datas1, copy the new rows in, then
            // redraw the lower list.
            case 100047:
                List<SimpleBean> sb = (List<SimpleBean>) data;
                datas1.clear();
                datas1.addAll(sb);
                adapter2.notifyDataSetChanged();
                break;
            case 100048:
                List<SimpleBean> results = (List<SimpleBean>) data;
                datas1.clear();
                datas1.addAll(results);
                adapter2.notifyDataSetChanged();
                break;
            case HttpApi.HTTP_GETRESULTS:
                List<SimpleBean> results2 = (List<SimpleBean>) data;
                datas1.clear();
                datas1.addAll(results2);
                adapter2.notifyDataSetChanged();
                break;
        }

    }
}
