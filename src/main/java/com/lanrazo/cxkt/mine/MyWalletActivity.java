/*
 * Shows the wallet balance passed in by the caller, offers a recharge screen and a tappable
 * customer service number, and links to the transaction record screen from the toolbar. The
 * service number comes from a config request sent in initView. Its reply, handled in onNext,
 * stores the number in phone and makes the label clickable. Tapping the number asks for
 * confirmation and then for the call permission before dialling. startA opens this screen, and
 * this screen opens the recharge screen, both for result with request code 100; a successful
 * recharge closes this screen as well.
 */
package com.lanrazo.cxkt.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.BaseFragment;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.ConfigBean;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.DialogUtil;
import com.lanrazo.cxkt.util.MyClickableSpan;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;
import com.lanrazo.cxkt.widget.RemindDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MyWalletActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;
    @BindView(R.id.tv_goldnum)
    TextView tvGoldnum;
    @BindView(R.id.btn_recharge)
    Button btnRecharge;
    private String num;
    @BindView(R.id.tv_servicephone)
    TextView tv_servicephone;
    private RemindDialog phoneDialog;
    private String phone;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mywallet;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbar(toolbar);
        toolbar.setToolBar("钱包",true,"",R.drawable.ic_back,true,"",R.drawable.trascation_record);
        // Balance string from the "cxkt_data" extra, which startA puts there, shown after a yuan
        // sign. A missing extra would display the sign followed by "null".
        num = getIntent().getStringExtra("cxkt_data");
        tvGoldnum.setText("￥"+num);
        // Asks for config "80". In onNext the first entry's content becomes the service phone.
        HttpMethods.getInstance().getConfigs(mContext,getComp(),this,"80");
    }

    @Override
    protected void initListener() {
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyWalletActivity.this, ExpenseRecodeActivity.class));
            }
        });

    }

    /**
     * Dials phone only if CALL_PHONE is granted; a refusal shows a toast instead.
     */
    private void checkPer() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            StringUtils.call(mContext,phone);
                        } else {
                            ToastUtil.makeShortText(mContext,"你拒绝了拨打电话所需要的权限");
                        }
                    }
                });
    }

    @OnClick({R.id.btn_recharge,R.id.tv_servicephone})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                Intent i=new Intent(this, AccountChargeActivity.class);
                startActivityForResult(i,100);
                break;

            case R.id.tv_servicephone:
                // Until the config reply has set phone, a tap only shows an error toast. The
                // dialog is built on first use and then reused. Its right button starts the
                // permission check, and its left button has no action of its own.
                if(!TextUtils.isEmpty(phone)){
                    if (phoneDialog == null) {
                        phoneDialog = new RemindDialog(mContext, "确定要拨打客服电话" + phone + "?", "", "", R.style.MyCenterStyle);
                        phoneDialog.setItemClickListener(new RemindDialog.ItemClickListener() {
                            @Override
                            public void left() {

                            }

                            @Override
                            public void right() {
                                checkPer();
                            }
                        });
                    }
                    DialogUtil.showDialog(phoneDialog);
                }else {
                    ToastUtil.makeShortText(mContext,"客服电话不正确");
                }
                break;
        }
    }
    /**
     * Opens the wallet from a fragment for result with request code 100, passing the balance
     * string as the extra.
     */
    public static void startA(BaseFragment fragment, String num) {
        Intent i = new Intent(fragment.getActivity(), MyWalletActivity.class);
        i.putExtra("cxkt_data",num);
        fragment.startActivityForResult(i,100);

    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode){
            case HttpApi.HTTP_GETCONFIGS:
                List<ConfigBean> cb=(List<ConfigBean>) o;
                // A null or empty config list leaves phone unset, so tapping the number keeps
                // showing the error toast.
                if(cb!=null&&cb.size()>0){
                    phone=cb.get(0).getContent();
                    MyClickableSpan.setText(tv_servicephone,"客服电话:" + phone);
                }
                break;
            // Basic account info updates the shared UserInfoBean and refreshes the balance text
            // with its money value.
            case HttpApi.HTTP_GETMYACCOUNTBASICINFO:
                SimpleBean sb = (SimpleBean)o;
                UserInfoBean.getInstance().setHeadImg(sb.headImg);
                UserInfoBean.getInstance().setNickName(sb.nickName);
                UserInfoBean.getInstance().setMoney(sb.money);
                UserInfoBean.getInstance().setGold(sb.gold);
                tvGoldnum.setText("￥" + sb.money);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the recharge screen; RESULT_OK from it closes this screen too.
        if(resultCode==Activity.RESULT_OK&&requestCode==100){
            finish();
        }
    }
}
