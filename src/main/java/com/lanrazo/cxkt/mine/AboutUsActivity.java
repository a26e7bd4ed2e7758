/*
 * Shows the about-us screen by inflating the activity_userprotocal layout and setting up the
 * toolbar with a back icon and no right-side action; nothing else happens here.
 */
package com.lanrazo.cxkt.mine;

import android.widget.TextView;

import butterknife.BindView;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.widget.LlkjToolBar;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;
    @BindView(R.id.tv_userprotocol)
    TextView tvUserprotocol;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userprotocal;
    }

    @Override
    protected void initView() {
        setToolbar(toolbar);
        toolbar.setToolBar("关于我们", true, "", R.drawable.ic_back, false, "", -1);
    }
}
