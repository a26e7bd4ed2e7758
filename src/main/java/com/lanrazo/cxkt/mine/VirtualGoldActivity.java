/*
 * Shows a gold balance passed in by the caller, plus a description taken from a server config.
 * startA puts the balance string under "cxkt_data" and starts this screen for result with request
 * code 200. initView reads that extra and requests configs for "70". The reply handled in onNext
 * fills tvDesc through MyClickableSpan. The toolbar's right button opens UseRecodeActivity.
 */
package com.lanrazo.cxkt.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.BaseFragment;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.ConfigBean;
import com.lanrazo.cxkt.util.MyClickableSpan;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.List;

/**
 * 类描述：虚拟金币
 */

public class VirtualGoldActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;

    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_goldnum)
    TextView tvGoldnum;
    private String num;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vitrualgold;
    }

    @Override
    protected void initView() {
        super.initView();

        setToolbar(toolbar);
        toolbar.setToolBar("初心币", true, "", R.drawable.ic_back, true, "", R.drawable.trascation_record);
        // Without the extra, num is null and Java string concatenation shows "null初心币".
        num = getIntent().getStringExtra("cxkt_data");
        tvGoldnum.setText(num + "初心币");
        HttpMethods.getInstance().getConfigs(mContext, getComp(), this, "70");
    }

    @Override
    protected void initListener() {
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VirtualGoldActivity.this, UseRecodeActivity.class));
            }
        });
    }

    public static void startA(BaseFragment c, String num) {
        Intent i = new Intent(c.getActivity(), VirtualGoldActivity.class);
        i.putExtra("cxkt_data", num);
        // Because the call is made on the fragment, the result with code 200 goes to that
        // fragment's onActivityResult.
        c.startActivityForResult(i, 200);
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_GETCONFIGS:
                List<ConfigBean> cb = (List<ConfigBean>) o;
                // Only the first config entry's content is used; a null or empty list leaves
                // tvDesc as it was.
                if (cb != null && cb.size() > 0) {
                    MyClickableSpan.setText(tvDesc, cb.get(0).getContent());
                }
                break;
        }
    }
}
