/*
 * Shows one test project's result. initView reads a name and a project id from the intent, puts
 * the name in the title view and requests that project's result. onNext then writes the reply's
 * result text into the content view.
 */
package com.lanrazo.cxkt.home;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.widget.LlkjToolBar;

/**
 * 描述：测试结果详情
 *
 * Shows the result text for one test project under the name it was opened with.
 */

public class TestResultDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.tv_title2)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    private String proid;
    private String name;

    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.testresult, true, -1, R.drawable.ic_back, true, -1, -1);
        name = getIntent().getStringExtra("cxkt_data");
        proid=getIntent().getStringExtra("cxkt_data2");
        HttpMethods.getInstance().getResult(mContext,getComp(),this,proid);
        mTvTitle.setText(name);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_testresultdetail;
    }

    /**
     * Puts name under cxkt_data and projectid under cxkt_data2, the keys initView reads back.
     */
    public static void startActivity(Context c, String name,String projectid) {
        Intent i = new Intent(c, TestResultDetailActivity.class);
        i.putExtra("cxkt_data", name);
        i.putExtra("cxkt_data2", projectid);
        c.startActivity(i);
    }
    @Override
    public void onNext(Object info, int httpcode) {
        super.onNext(info, httpcode);
        // Replies with any other code pass only through super.onNext.
        switch (httpcode) {
            case HttpApi.HTTP_GETRESULT:
                SimpleBean bean= (SimpleBean) info;
                mTvContent.setText(bean.result);
                break;

        }

    }
}
