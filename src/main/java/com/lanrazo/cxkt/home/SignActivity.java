/*
 * Sends the sign request from initView. Its reply in onNext updates the gold balance and sign
 * count, and only then asks for the sign records. The records reply rebuilds a seven-column
 * calendar grid through TestData.getRL. initData first fills the grid from an empty record list,
 * so cells show before any reply arrives.
 */
package com.lanrazo.cxkt.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.RiLiBean;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.TestData;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.CalendarUtil;
import com.lanrazo.cxkt.util.MyClickableSpan;
import com.lanrazo.cxkt.util.ResourceUtil;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描述：签到
 *
 * Sign-in screen. Opening it signs the user in, then shows this month's sign record as a
 * calendar grid.
 */

public class SignActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_signnum)
    TextView mTvSignnum;
    @BindView(R.id.rv_one)
    RecyclerView mRvOne;
    @BindView(R.id.tv_coin)
    TextView mTvCoin;
    /**
     * Calendar cells built by TestData.getRL. They back adapter and are cleared and refilled in
     * place.
     */
    private List<RiLiBean> datas;
    private BaseQuickAdapter<RiLiBean, BaseViewHolder> adapter;
    /**
     * Sign records from the server, passed to TestData.getRL to mark the cells.
     */
    private List<RiLiBean> signs;

    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.sign, true, -1, R.drawable.ic_back, true, -1, -1);
        // CalendarUtil formats the current device time for the header.
        mTvDate.setText(CalendarUtil.getTime(Calendar.getInstance()));
        HttpMethods.getInstance().sign(mContext, getComp(), this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        signs = new ArrayList<>();
        datas.addAll(TestData.getRL(signs));
        mRvOne.setLayoutManager(new GridLayoutManager(mContext, 7));
        adapter = new BaseQuickAdapter<RiLiBean, BaseViewHolder>(R.layout.item_rili, datas) {
            @Override
            protected void convert(BaseViewHolder helper, RiLiBean item) {
                // A day of 0 marks a blank cell, which shows no number and no sign icon. Other
                // cells show the day number, and their icon is selected when isSign is true.
                if (item.day == 0) {
                    helper.setText(R.id.tv_riqi, "");
                    helper.getView(R.id.iv_sign).setVisibility(View.GONE);
                } else {
                    helper.setText(R.id.tv_riqi, "" + item.day);
                    helper.getView(R.id.iv_sign).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_sign).setSelected(item.isSign);
                }
                // The background state is set on every cell, blank ones included, from isNoHasBg.
                helper.getView(R.id.rl_signbg).setSelected(item.isNoHasBg);
            }
        };
        mRvOne.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signin;
    }

    @Override
    public void onNext(Object info, int httpcode) {
        super.onNext(info, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_SIGN:
                SimpleBean s = (SimpleBean) info;
                // A type of 0 shows an already-signed toast. Any other value shows a success toast
                // with the gold earned.
                if (s.type == 0) {
                    ToastUtil.makeShortText(mContext, "用户已签到");
                } else {
                    ToastUtil.makeShortText(mContext, "签到成功" + s.gold + "舒心币");
                }
                // currentGold is stored on the shared user singleton first, so the coin label then
                // reads the updated balance.
                UserInfoBean.getInstance().setGold(s.currentGold);
                mTvCoin.setText(UserInfoBean.getInstance().getGold());
                MyClickableSpan.setText(mTvSignnum, String.format(ResourceUtil.getContent(mContext, R.string.signnum), s.count + ""));
                // Sign records are requested only after the sign reply, so the grid reflects this
                // sign-in.
                HttpMethods.getInstance().mySigns(mContext, getComp(), this);
                break;
            case HttpApi.HTTP_MYSIGNS:
                // Both lists are cleared before refilling, so repeated replies do not pile up
                // cells.
                datas.clear();
                signs.clear();
                List<RiLiBean> rbs = (List<RiLiBean>) info;
                signs.addAll(rbs);
                datas.addAll(TestData.getRL(signs));
                adapter.notifyDataSetChanged();
                break;
        }

    }
}
