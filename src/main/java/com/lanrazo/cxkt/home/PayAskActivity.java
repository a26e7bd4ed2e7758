/*
 * Shows a purchase screen for one item described by the launching intent, lets the user deduct
 * gold, pay from the account balance or choose WeChat or Alipay, and submits the order. initView
 * reads the intent extras and requests fresh account figures. initData fills the labels, builds
 * the payment-method sheet and defaults to WeChat. The fields paystyle and zongjimoney and the
 * selected states of iv_onoff and iv_check are shared state: getPayMoney derives the total from
 * price and the gold toggle, and setPayStyle keeps the selection marks in step with paystyle.
 * Server replies arrive in onNext, and results from the Pingpp payment screen arrive in
 * onActivityResult.
 */
package com.lanrazo.cxkt.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.ChargeBean;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.MyClickableSpan;
import com.lanrazo.cxkt.util.NumberUtil;
import com.lanrazo.cxkt.util.ResourceUtil;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.util.ViewFindUtils;
import com.pingplusplus.android.Pingpp;

import java.util.HashMap;
import java.util.Map;

public class PayAskActivity extends BaseActivity{

    @BindView(R.id.tv_buycontent)
    TextView mTvBuycontent;//购买课程
    @BindView(R.id.tv_paymoney)
    TextView mTvPaymoney;//支付金额
    @BindView(R.id.tv_cxb)
    TextView mTvCxb;//金币
    @BindView(R.id.tv_contenttype)
    TextView tv_contenttype;
    @BindView(R.id.iv_paystyle)
    ImageView mIvPaystyle;
    @BindView(R.id.iv_onoff)
    ImageView iv_onoff;
    @BindView(R.id.rl_paystyle)
    RelativeLayout mRlPaystyle;
    @BindView(R.id.btn_pay)
    Button mBtnPay;
    @BindView(R.id.tv_acountmoney)
    TextView mTvAcountmoney;
    @BindView(R.id.iv_check)
    ImageView iv_check;
    @BindView(R.id.tv_blance)
    TextView tv_blance;
    private BottomSheetDialog dialog;
    private View dialogview;
    public String title;
    private int contenttype;
    public String businesId;
    private double price;
    private double zongjimoney;
    private String[] styes={"文章","音频","视频","问答","测试"};
    private int paystyle;
    private Map<String,String> params;
    private TextView tvwx;
    private TextView tvali;
    public String pingorderid;
    private int ordertype;
    @Override
    protected void initView() {
        // Starts selected, but initData then sets paystyle to 1, and setPayStyle clears this mark,
        // so the screen opens with WeChat chosen.
        iv_check.setSelected(true);
        businesId = getIntent().getStringExtra("cxkt_data");
        title = getIntent().getStringExtra("cxkt_data2");
        contenttype = getIntent().getIntExtra("cxkt_data3", 0);
        // The price arrives as a string extra and is parsed here, then reused for every total
        // calculation.
        price = NumberUtil.toDouble(getIntent().getStringExtra("cxkt_data4"));
        // Types 0 to 2 map to order type 1, type 3 to 2, and type 4 to 4; any other value leaves
        // ordertype at its default 0.
        if(contenttype<3){
            ordertype=1;
        }else if(contenttype==3){
            ordertype=2;
        }else if(contenttype==4){
            ordertype=4;
        }
        // The reply is handled in onNext under HTTP_GETMYACCOUNTBASICINFO, which refreshes the
        // cached gold and balance and their labels.
        HttpMethods.getInstance().getMyAccountBasicInfo(mContext,getComp(),this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // contenttype indexes styes directly, so 0 shows 文章 and 4 shows 测试.
        tv_contenttype.setText(String.format(ResourceUtil.getContent(mContext,R.string.contenttype),styes[contenttype]));
        mTvBuycontent.setText(String.format(ResourceUtil.getContent(mContext,R.string.buycontent),title));
        // The first total is the raw price, because gold deduction stays off until iv_onoff is
        // tapped.
        MyClickableSpan.setText(mTvAcountmoney,String.format(ResourceUtil.getContent(mContext,R.string.acountmoney),""+price));
        mTvPaymoney.setText("￥"+price);
        mTvCxb.setText("￥"+ UserInfoBean.getInstance().getGold());
        tv_blance.setText("￥"+ UserInfoBean.getInstance().getMoney());
        // Must run before setPayStyle below, which touches tvwx and tvali, and those are created
        // inside setDialg.
        setDialg();
        params=new HashMap<>();
        paystyle=1;
        setPayStyle();
    }
    /**
     * Builds the bottom sheet only once; the null check makes later calls reuse it. Tapping either
     * option updates paystyle and the marks at once, and the confirm button only closes the sheet.
     */
    private void setDialg(){
      if(dialog==null){
          dialog=new BottomSheetDialog(mContext);
          dialogview=getLayoutInflater().inflate(R.layout.activity_paystyle,null);
          dialog.setContentView(dialogview);
          tvwx=ViewFindUtils.find(dialogview,R.id.tv_wx);
          tvali=ViewFindUtils.find(dialogview,R.id.tv_alipay);
          TextView tv_sure=ViewFindUtils.find(dialogview,R.id.tv_sure);
          tvwx.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                   paystyle=1;//微信支付
                   setPayStyle();
              }
          });
          tvali.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  paystyle=2;//支付宝支付
                  setPayStyle();
              }
          });
          tv_sure.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(dialog.isShowing()){
                      dialog.dismiss();
                  }
              }
          });
      }
    }
    public void showDialg(){
      if(!dialog.isShowing()){
          dialog.show();
      }
    }
    /**
     * Recomputes the total first so the account label shows the amount that will actually be sent.
     */
    public void setAllMoney(){
        getPayMoney();
        MyClickableSpan.setText(mTvAcountmoney,String.format(ResourceUtil.getContent(mContext,R.string.acountmoney),"￥"+zongjimoney));
    }
    /**
     * With the gold toggle on, gold is subtracted and the result clamped at zero: price 30 with
     * gold 12 gives 18, and with gold 50 gives -20, which becomes 0. With the toggle off, the
     * total stays 30.
     */
    public void getPayMoney(){
        zongjimoney=price;
        if(iv_onoff.isSelected()){
            zongjimoney= NumberUtil.sub(""+zongjimoney, UserInfoBean.getInstance().getGold());
            if(zongjimoney<0){
                zongjimoney=0d;
            }
        }
    }
    /**
     * paystyle 0 is balance, 1 is WeChat and 2 is Alipay; each case sets every mark so only one
     * method looks chosen, and any other value leaves the views unchanged.
     */
    public void setPayStyle(){
        switch (paystyle){
            case 0://余额支付
                mIvPaystyle.setVisibility(View.INVISIBLE);
                tvwx.setSelected(false);
                tvali.setSelected(false);
                iv_check.setSelected(true);

                break;
            case 1://微信支付
                mIvPaystyle.setVisibility(View.VISIBLE);
                mIvPaystyle.setSelected(true);
                tvwx.setSelected(true);
                tvali.setSelected(false);
                iv_check.setSelected(false);
                break;
            case 2://支付宝支付
                mIvPaystyle.setVisibility(View.VISIBLE);
                mIvPaystyle.setSelected(false);
                tvwx.setSelected(false);
                tvali.setSelected(true);
                iv_check.setSelected(false);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payask;
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        // 100053 is the reply to the buy request: type 0 carries a charge handed to Pingpp, which
        // opens its payment screen, and any other type means the purchase already completed, as
        // with balance payment.
        switch (httpcode){
            case 100053:
                ChargeBean chargeBean=(ChargeBean)o;
                if(chargeBean.type==0){
                    Pingpp.createPayment(this,chargeBean.charge);
                }else{
                    ToastUtil.makeShortText(mContext,"购买成功");//余额支付成功
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case HttpApi.HTTP_GETMYACCOUNTBASICINFO:
                SimpleBean sb=(SimpleBean)o;
                UserInfoBean.getInstance().setMoney(sb.money);
                UserInfoBean.getInstance().setGold(sb.gold);
                mTvCxb.setText("￥"+ UserInfoBean.getInstance().getGold());
                tv_blance.setText("￥"+ UserInfoBean.getInstance().getMoney());
                break;
        }
    }

    @OnClick({R.id.btn_pay,R.id.rl_paystyle,R.id.iv_back,R.id.iv_check,R.id.iv_onoff})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_onoff:
                iv_onoff.setSelected(iv_onoff.isSelected()?false:true);
                // Recomputed right after the toggle so the shown total reflects whether gold is
                // deducted. A selected balance that no longer covers the total falls back to WeChat.
                setAllMoney();
                if(iv_check.isSelected()&&zongjimoney> NumberUtil.toDouble(UserInfoBean.getInstance().getMoney())){
                    paystyle=1;
                    setPayStyle();
                }
                break;
            case R.id.rl_paystyle:
                showDialg();
                break;
            case R.id.iv_check:
                ///余额支付判断 余额可支付，取消其他，金额选中。先选其他、后选余额
                //余额支付，微信支付，支付宝支付。
                getPayMoney();
                // Balance can be toggled only if it covers the current total: a total of 18 with
                // balance 20 toggles, while balance 10 shows a toast and leaves the marks as they
                // were. Deselecting balance falls back to WeChat.
                if(zongjimoney<= NumberUtil.toDouble(UserInfoBean.getInstance().getMoney())){
                    iv_check.setSelected(iv_check.isSelected()?false:true);
                    if(iv_check.isSelected()){
                        paystyle=0;
                        setPayStyle();
                    }else{
                        paystyle=1;
                        setPayStyle();
                    }
                }else{
                    ToastUtil.makeShortText(mContext,"余额不够支付，不用选择余额支付");
                }
                break;
            case R.id.btn_pay:
                getPayMoney();
                // Sends the method, type, total and order type, and passes the gold and balance
                // amounts only when their toggles are on, otherwise "0".
                HttpMethods.getInstance().buy(mContext,getComp(),this,paystyle, NumberUtil.toInt(contenttype),""+zongjimoney,ordertype,iv_onoff.isSelected()?UserInfoBean.getInstance().getGold():"0",iv_check.isSelected()?UserInfoBean.getInstance().getMoney():"0",businesId);
                break;
            case R.id.iv_back:
                finish();
                break;
        }


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        mBtnPay.setEnabled(true);
        // Only Pingpp results are handled; "success" finishes with RESULT_OK just like a balance
        // purchase, and "cancel" shows fixed text instead of the returned messages.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
               String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
               String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                if (result.equals("success")) {
                    ToastUtil.makeShortText(this,"支付成功");
                    setResult(RESULT_OK);
                    finish();

                } else if (result.equals("fail")) {
                    showMsg(result, errorMsg, extraMsg);
                } else if (result.equals("cancel")) {
                    showMsg("取消支付", "确认取消支付吗？", extraMsg);
                } else {
                    showMsg(result, errorMsg, extraMsg);
                }
            }
        }
    }

    /**
     * Joins the title with each non-empty message on its own line, so ("fail", "x", "") yields
     * "fail\nx".
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The four extras are read back by initView under the same keys, and the request code 100 lets
     * the caller receive RESULT_OK after a successful purchase.
     */
    public static void startA(BaseActivity activity, String businesId, String title, int type, String price){
        Intent i=new Intent(activity,PayAskActivity.class);
        i.putExtra("cxkt_data",businesId);
        i.putExtra("cxkt_data2",title);
        i.putExtra("cxkt_data3",type);
        i.putExtra("cxkt_data4",price);
        activity.startActivityForResult(i,100);
    }
    /**
     * Builds, but does not show, a dialog that cannot be cancelled and that quotes pingorderid;
     * both buttons only close it.
     */
    public Dialog getDialog(){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("提示")
                .setMessage(
                        "请根据支付情况点击下方按钮，请不要重复支付,请牢记凭证号："
                                + pingorderid + "")
                .setCancelable(false)
                .setPositiveButton("支付成功",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                        )
                .setNegativeButton("未支付",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        AlertDialog dialogg = builder1.create();
        return dialogg;
    }
}
