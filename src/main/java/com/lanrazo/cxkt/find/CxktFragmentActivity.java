/*
 * Acts as a host screen that adds a ReferFragment, created with argument 1, into its container
 * when the view is initialised.
 */
package com.lanrazo.cxkt.find;

import android.content.Context;
import android.content.Intent;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.BaseFragment;
import com.lanrazo.cxkt.refer.ReferFragment;

public class CxktFragmentActivity extends BaseActivity {

    @Override
    protected void initView() {

        // getFragment returns null for any position other than 1, so 1 is the only value that
        // yields a fragment to add.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_contanier, getFragment(1)).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    private BaseFragment getFragment(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 1:
                fragment = ReferFragment.newInstance(1);
                break;
        }
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    public static void startActivity(Context c, int type) {
        Intent i = new Intent(c, CxktFragmentActivity.class);
        // The type is stored under the "cxkt_data" key.
        i.putExtra("cxkt_data", type);
        c.startActivity(i);
    }
}
