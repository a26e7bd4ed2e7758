/*
 * Static screen for the user protocol: it inflates activity_userprotocal and sets up a toolbar
 * with a title and back icon, without loading any content itself.
 */
package com.lanrazo.cxkt.mine;

import android.widget.TextView;

import butterknife.BindView;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.widget.LlkjToolBar;

/**
 * 类描述：用户使用协议
 */

public class UserProtocolActivity extends BaseActivity {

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
        toolbar.setToolBar("用户使用协议", true, "", R.drawable.ic_back, false, "", -1);
    }
}
