/*
 * Shows the user's profile screen. Each time the fragment resumes it requests the account's basic
 * info, and each time onVisible fires it requests the unread message count. Both replies arrive in
 * onNext and are told apart by the http code. The account reply is first written into the
 * UserInfoBean singleton, and the labels are then filled from that singleton, so screens opened
 * from here read the same values. The click handler sends each row to its screen, and passes the
 * wallet and gold screens the balances held in the singleton.
 */
package com.lanrazo.cxkt.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseFragment;
import com.lanrazo.cxkt.base.WebViewActivity;
import com.lanrazo.cxkt.home.AllTestActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.NumberUtil;
import com.lanrazo.cxkt.util.StringUtils;

public class MineFragment extends BaseFragment {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_nameandid)
    TextView tvNameandid;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_glod)
    TextView tvGold;
    @BindView(R.id.tv_relase)
    TextView tvRelase;
    @BindView(R.id.tv_aproval)
    TextView tvAproval;
    @BindView(R.id.tv_test)
    TextView tvTest;
    @BindView(R.id.tv_reserve)
    TextView tvReserve;
    @BindView(R.id.tv_payrecode)
    TextView tvPayrecode;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.tv_advice)
    TextView tvAdvice;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.iv_havemsg)
    ImageView ivHavemsg;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.ll_msg)
    RelativeLayout llMsg;
    @BindView(R.id.activity_main)
    LinearLayout activityMain;

    /**
     * Factory that attaches an empty argument bundle; no arguments are read in this class.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void userBundle(Bundle savedInstanceState) {
        super.userBundle(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleNoBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume brings balances and name up to date after the user returns
        // from another screen; the reply is handled in onNext under HTTP_GETMYACCOUNTBASICINFO.
        HttpMethods.getInstance().getMyAccountBasicInfo(mContext, getComp(), this);
    }


    @OnClick({R.id.iv_icon, R.id.ll_money, R.id.ll_gold, R.id.ll_msg,
            R.id.tv_relase, R.id.tv_aproval, R.id.tv_test, R.id.tv_reserve, R.id.tv_payrecode,
            R.id.tv_setting, R.id.tv_advice, R.id.tv_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_relase:
                MyPublishActivity.startA(mContext, 1);
                break;
            case R.id.tv_aproval://点赞
                startActivity(MyPraiseActivity.class);
                break;
            case R.id.tv_payrecode:
                MyPublishActivity.startA(mContext, 2);
                break;
            case R.id.iv_icon:
                Intent intent = new Intent(getContext(), MyFileActivity.class);
                // The profile screen gets an empty user_id from here rather than the uid held in
                // UserInfoBean.
                intent.putExtra("user_id", "");
                startActivity(intent);
                break;
            case R.id.ll_msg://消息

                startActivity(new Intent(getContext(), MsgActivity.class));
                break;
            case R.id.tv_advice:
                startActivity(new Intent(getContext(), AdviceActivity.class));
                break;
            case R.id.ll_gold://内测币
                // Passes whatever balance the last account reply stored, so the value can lag if
                // that reply has not arrived yet.
                VirtualGoldActivity.startA(this, UserInfoBean.getInstance().getGold());
                break;
            case R.id.ll_money://真金白银
                MyWalletActivity.startA(this, UserInfoBean.getInstance().getMoney());
                break;
            case R.id.tv_test:
                AllTestActivity.startActivity(mContext, 3);
                break;
            case R.id.tv_reserve:
                startActivity(new Intent(getContext(), MyReserveActivity.class));
                break;
            case R.id.tv_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.tv_about:
                WebViewActivity.startActivity(mContext, "关于我们", "50", 2);
                break;
        }
    }


    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_GETMYACCOUNTBASICINFO:
                SimpleBean sb = (SimpleBean) o;
                // The singleton is updated before the views so the display and later clicks agree;
                // uid is not set by this reply and must already be in UserInfoBean.
                UserInfoBean.getInstance().setHeadImg(sb.headImg);
                UserInfoBean.getInstance().setNickName(sb.nickName);
                UserInfoBean.getInstance().setMoney(sb.money);
                UserInfoBean.getInstance().setGold(sb.gold);
                GlideUtil.loadCircleImg(ivIcon, StringUtils.getFullUrl(UserInfoBean.getInstance().getHeadImg()));
                // The text spans two lines, e.g. nickname A and uid 42 shows as "A" and then
                // "ID:42".
                tvNameandid.setText(UserInfoBean.getInstance().getNickName() + "\nID:" + UserInfoBean.getInstance().getUid());

                // Prefixes the amount with the fullwidth yen/yuan sign, so a money value of 12.5
                // shows as that sign followed by 12.5.
                tvMoney.setText("\uffe5" + UserInfoBean.getInstance().getMoney());
                tvGold.setText(UserInfoBean.getInstance().getGold());
                break;
            case HttpApi.HTTP_GETNEWMESSAGECOUNT:
                // Only a count above zero shows the unread dot; INVISIBLE rather than GONE keeps
                // the dot's space in the layout so the row does not shift.
                ivHavemsg.setVisibility(NumberUtil.toInt(o) > 0 ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Separate from onResume, so the unread badge is requested again whenever onVisible fires.
        HttpMethods.getInstance().getNewMessageCount(mContext, getComp(), this);
    }
}
