/*
 * Order screen for booking or buying a consultation with one consultant. It loads prices and
 * balances, lets the user pick chat style, quantity, gold use and payment route, then sends the
 * order. initView reads the intent extras and requests info; the HTTP_MYINFO reply replaces moneys
 * and recomputes the total through setStyle and setAllMoney. getPayMoney derives zongjimoney from
 * moneys[style], num and optional gold, and both setAllMoney and the balance toggle depend on that
 * value. toPay posts the order. Its reply either hands a charge to Pingpp, whose outcome comes
 * back in onActivityResult, or ends at once, with an immediate consultation polled two seconds
 * later to open the chat.
 */
package com.lanrazo.cxkt.refer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.RongIM.RongIMUtils;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.AppContext;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.BaseFragment;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.ChargeBean;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.model.ZiXunShiBean;
import com.lanrazo.cxkt.util.KeyboardUtil;
import com.lanrazo.cxkt.util.MyClickableSpan;
import com.lanrazo.cxkt.util.NumberUtil;
import com.lanrazo.cxkt.util.ResourceUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.util.ViewFindUtils;
import com.lanrazo.cxkt.widget.AmountView;
import com.pingplusplus.android.Pingpp;

import java.util.HashMap;
import java.util.Map;

public class NotOnLineOrder2Activity extends BaseActivity {
    @BindView(R.id.tv_styleone)
    TextView tv_styleone;
    @BindView(R.id.tv_styletwo)
    TextView tv_styletwo;
    @BindView(R.id.tv_stylethree)
    TextView tv_stylethree;
    @BindView(R.id.nsv_content)
    NestedScrollView nsv_content;
    @BindView(R.id.tv_contenttype)
    TextView tv_contenttype;
    @BindView(R.id.av_todo)
    AmountView av_todo;
    @BindView(R.id.ll_root)
    RelativeLayout ll_root;
    @BindView(R.id.tv_cxb)
    TextView mTvCxb;
    @BindView(R.id.iv_check)
    ImageView iv_check;          //点击选中
    @BindView(R.id.iv_onoff)
    ImageView iv_onoff;
    @BindView(R.id.tv_blance)
    TextView tv_blance;
    @BindView(R.id.iv_paystyle)
    ImageView mIvPaystyle;
    @BindView(R.id.tv_paymoney)
    TextView tv_paymoney;
    @BindView(R.id.rl_paystyle)
    RelativeLayout mRlPaystyle;
    @BindView(R.id.tv_acountmoney)
    TextView mTvAcountmoney;
    @BindView(R.id.btn_pay)
    Button mBtnPay;
    @BindView(R.id.tv_buycontent)
    TextView mTvBuycontent;

    /**
     * Unit prices indexed by style in text, audio, video order, the same order as styes and tvs;
     * the HTTP_MYINFO reply replaces the whole array.
     */
    private double[] moneys = new double[]{50, 100, 150};
    /**
     * Index into moneys, styes and tvs, so it is only ever set to 0, 1 or 2.
     */
    private int style;

    private String consultUserId;
    private String consultType;
    private String time;
    private String date;
    private TextView[] tvs;
    private BottomSheetDialog dialog;
    public String pingorderid;
    private View dialogview;
    /**
     * 0 pays from balance (iv_check), 1 selects the tvwx row and 2 the tvali row; sent to the
     * server as payType.
     */
    private int paystyle;

    private String[] styes = new String[]{"在线聊天", "语音聊天", "视频聊天"};
    private Map<String, String> params;
    private TextView tvwx;
    private TextView tvali;
    /**
     * Quantity from av_todo, starting at 1; an appointment hides av_todo, so num stays 1 there.
     */
    private int num = 1;
    /**
     * Amount due after the optional gold deduction, recomputed by getPayMoney and never negative.
     */
    private double zongjimoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ontlineorder2;
    }


    @Override
    protected void initView() {
        av_todo.setIsHide(false);
        av_todo.setAmount(num);
        iv_check.setSelected(true);
        Intent intent = getIntent();
        consultUserId = intent.getStringExtra("cxkt_data");
        consultType = intent.getStringExtra("cxkt_data2");//预约
        // "1" marks an appointment: time and date come from the extras, the quantity picker is
        // hidden and the label shows the booked time. Any other value shows a per-hour label.
        if ("1".equals(consultType)) {
            time = intent.getStringExtra("cxkt_data3");
            date = intent.getStringExtra("cxkt_data4");
            av_todo.setVisibility(View.INVISIBLE);
            mTvBuycontent.setText(String.format(ResourceUtil.getContent(mContext, R.string.ordertime2), time));
        } else {
            mTvBuycontent.setText(String.format(ResourceUtil.getContent(mContext, R.string.unit), "小时"));
        }

        // Prices and balances arrive later in onNext under HTTP_MYINFO; until then the built-in
        // moneys values apply.
        HttpMethods.getInstance().myInfo(mContext, getComp(), this, consultUserId);
    }

    @Override
    protected void initListener() {
        av_todo.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // Each change stores the new quantity and recomputes the total, which can also
                // drop balance payment if the balance no longer covers it.
                num = amount;
                av_todo.setAmount(amount);
                setAllMoney();
            }
        });
    }

    /**
     * Builds the bottom sheet only once. tvwx and tvali are created here, and setPayStyle touches
     * both, which is why initData calls this before its own setPayStyle.
     */
    private void setDialg() {
        if (dialog == null) {
            dialog = new BottomSheetDialog(mContext);
            dialogview = getLayoutInflater().inflate(R.layout.activity_paystyle, null);
            dialog.setContentView(dialogview);

            tvwx = ViewFindUtils.find(dialogview, R.id.tv_wx);
            tvali = ViewFindUtils.find(dialogview, R.id.tv_alipay);
            TextView tv_sure = ViewFindUtils.find(dialogview, R.id.tv_sure);

            tvwx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paystyle = 1;
                    setPayStyle();
                }
            });
            tvali.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paystyle = 2;
                    setPayStyle();
                }
            });
            // Only closes the sheet, because the choice already took effect when a row was tapped.
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Relies on setDialg having run, because dialog is null until then.
     */
    public void showDialg() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void toPay() {
        // The map is filled again on each tap, so repeated presses overwrite the same keys.
        params.put("consultUserId", consultUserId);
        params.put("consultType", "" + consultType);
        params.put("type", "" + style);
        params.put("num", "" + num);
        // The double is concatenated as it is, e.g. style 1 with prices {50, 100, 150} sends
        // "100.0"; the server gets price and num, not zongjimoney.
        params.put("price", "" + moneys[style]);
        // "1" for an appointment and "60" for any other consultType.
        params.put("unit", "1".equals(consultType) ? "1" : "60");
        // Gold and balance send the full stored amounts when their toggles are on, and "0"
        // otherwise.
        params.put("gold", iv_onoff.isSelected() ? UserInfoBean.getInstance().getGold() : "0");
        params.put("balance", iv_check.isSelected() ? UserInfoBean.getInstance().getMoney() : "0");
        params.put("payType", "" + paystyle);
        if ("1".equals(consultType)) {
            // StringUtils.getTime turns date and time into a two-element array, start at index 0
            // and end at index 1.
            String[] times = StringUtils.getTime(date, time);
            params.put("startTime", times[0]);
            params.put("endTime", times[1]);
        }
        // The reply comes back to onNext with code 100041.
        HttpMethods.getInstance().counsult(mContext, getComp(), this, params);
    }


    @Override
    protected void initData() {
        // Filled in the same order as moneys and styes, since style indexes all three.
        tvs = new TextView[3];
        tvs[0] = tv_styleone;
        tvs[1] = tv_styletwo;
        tvs[2] = tv_stylethree;
        mTvCxb.setText("￥" + UserInfoBean.getInstance().getGold());
        tv_blance.setText("￥" + UserInfoBean.getInstance().getMoney());
        // Must come before setPayStyle below, which selects views inside the sheet.
        setDialg();
        params = new HashMap<>();
        // Starts on the tvwx route with style 0; setPayStyle with 1 also clears iv_check.
        paystyle = 1;
        style = 0;
        setPayStyle();
    }

    @OnClick({R.id.iv_back,
            R.id.tv_styleone,
            R.id.tv_styletwo,
            R.id.tv_stylethree,
            R.id.iv_check,
            R.id.rl_paystyle,
            R.id.iv_onoff,
            R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_pay:
                toPay();
                break;
            case R.id.tv_styleone:
                style = 0;
                setStyle();
                break;
            case R.id.tv_styletwo:
                style = 1;
                setStyle();
                break;
            case R.id.tv_stylethree:
                style = 2;
                setStyle();
                break;
            case R.id.iv_onoff:
                // Flips gold use; the total is recomputed because gold is deducted from it.
                iv_onoff.setSelected(iv_onoff.isSelected() ? false : true);
                setAllMoney();
                break;
            case R.id.rl_paystyle:
                showDialg();
                break;
            case R.id.iv_check:
                // Refreshes zongjimoney first so the check uses the current style, quantity and
                // gold. The toggle flips either way only when the balance covers the total: total
                // 80 with balance 100 flips it, while total 120 with balance 100 shows a toast and
                // changes nothing.
                getPayMoney();
                if (zongjimoney <= NumberUtil.toDouble(UserInfoBean.getInstance().getMoney())) {
                    // Selecting moves paystyle to 0; deselecting falls back to 1 (tvwx).
                    iv_check.setSelected(!iv_check.isSelected());
                    if (iv_check.isSelected()) {
                        paystyle = 0;
                        setPayStyle();
                    } else {
                        paystyle = 1;
                        setPayStyle();
                    }
                } else {
                    ToastUtil.makeShortText(mContext, "余额不够支付，不用选择余额支付");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void setStyle() {
        // Highlights only the chosen option, then shows its unit price and type and recomputes the
        // total.
        for (int i = 0; i < tvs.length; i++) {
            tvs[i].setSelected(i == style);
        }
        tv_paymoney.setText("￥" + moneys[style]);
        tv_contenttype.setText(String.format(ResourceUtil.getContent(mContext, R.string.referstyle), styes[style]));
        setAllMoney();
    }

    //设置总额
    public void setAllMoney() {
        getPayMoney();
        // A balance that no longer covers the new total is let go, as iv_check would refuse it.
        if (paystyle == 0 && zongjimoney > NumberUtil.toDouble(UserInfoBean.getInstance().getMoney())) {
            paystyle = 1;
            setPayStyle();
        }
        // For example, a price of 100 with num 2 and gold off shows "￥200.0".
        MyClickableSpan.setText(mTvAcountmoney, String.format(ResourceUtil.getContent(mContext, R.string.acountmoney), "" + "￥" + zongjimoney));
    }

    //获取总额
    public void getPayMoney() {
        // Unit price times quantity, then, if gold is on, minus all stored gold and floored at
        // zero: 50 × 2 = 100 gives 70 with gold 30 and 0 with gold 150.
        zongjimoney = NumberUtil.mul(moneys[style], num);
        if (iv_onoff.isSelected()) {
            zongjimoney = NumberUtil.sub("" + zongjimoney, UserInfoBean.getInstance().getGold());
            if (zongjimoney < 0) {
                zongjimoney = 0;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch down, hides the soft keyboard when KeyboardUtil reports that the touch calls
        // for it; every event still goes on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtil.isShouldHideKeyboard(v, ev)) {
                KeyboardUtil.hideKeyboard(mContext, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Keeps three views in step: 0 hides the pay-style icon, clears both sheet rows and selects
     * iv_check; 1 and 2 show the icon, select one row and clear iv_check. Any other value changes
     * nothing.
     */
    public void setPayStyle() {
        switch (paystyle) {
            case 0:
                mIvPaystyle.setVisibility(View.INVISIBLE);
                tvwx.setSelected(false);
                tvali.setSelected(false);
                iv_check.setSelected(true);
                break;
            case 1:
                mIvPaystyle.setVisibility(View.VISIBLE);
                mIvPaystyle.setSelected(true);
                tvwx.setSelected(true);
                tvali.setSelected(false);
                iv_check.setSelected(false);
                break;
            case 2:
                mIvPaystyle.setVisibility(View.VISIBLE);
                mIvPaystyle.setSelected(false);
                tvwx.setSelected(false);
                tvali.setSelected(true);
                iv_check.setSelected(false);
                break;

        }
    }

    @Override
    public void onNext(Object object, int code) {
        super.onNext(object, code);
        switch (code) {
            case 100041://支付购买
                ChargeBean chargeBean = (ChargeBean) object;
                // Type 0 carries a charge for Pingpp, whose result returns in onActivityResult;
                // any other type is treated as already paid.
                if (chargeBean.type == 0) {
                    Pingpp.createPayment(this, chargeBean.charge);
                } else {
                    if ("1".equals(consultType)) {
                        ToastUtil.makeShortText(mContext, "预约成功");
                        // Appointment callers started this screen for result and receive RESULT_OK
                        // here.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.makeShortText(this, "支付成功,请等待咨询师响应");
                        // Waits two seconds, then asks for the current consultation; the
                        // HTTP_CONSULTING reply below opens the chat.
                        AppContext.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HttpMethods.getInstance().consulting(mContext, getComp(), NotOnLineOrder2Activity.this);
                            }
                        }, 2000);
                    }
                }
                break;
            case HttpApi.HTTP_MYINFO://获取余额
                SimpleBean sb = (SimpleBean) object;
                tvs[0].setText("在线聊天 ￥" + sb.textPrice);
                tvs[1].setText("语音聊天 ￥" + sb.audioPrice);
                tvs[2].setText("视频聊天 ￥" + sb.videoPrice);
                // Stores both balances in UserInfoBean before showing them, so toPay and the
                // balance check use the server values.
                UserInfoBean.getInstance().setGold(sb.gold);
                UserInfoBean.getInstance().setMoney(sb.money);
                mTvCxb.setText("￥" + UserInfoBean.getInstance().getGold());
                tv_blance.setText("￥" + UserInfoBean.getInstance().getMoney());
                // Parsed in text, audio, video order to match the style indexes.
                moneys = new double[]{NumberUtil.toDouble(sb.textPrice),
                        NumberUtil.toDouble(sb.audioPrice),
                        NumberUtil.toDouble(sb.videoPrice)
                };
                // Redraws the selection and unit price for the current style with the new prices.
                setStyle();
                setAllMoney();
                break;
            case HttpApi.HTTP_CONSULTING://我用户的订单
                ZiXunShiBean zxs = (ZiXunShiBean)object;
                // Type 1 with isPay 1 opens a chat using the consultation's time window and
                // details, then closes this screen; if unpaid a reminder is shown, and any other
                // Type gives a toast.
                if(zxs.Type==1){
                    if(zxs.Consult.isPay==1){
                        RongIMUtils.startChat(mContext,zxs.Consult.type,zxs.Consult.consultUserId,zxs.Consult.consultId,zxs.Consult.startTime,zxs.Consult.endTime,zxs.Consult.headImg,zxs.Consult.nickName,zxs.Consult.totalAmount);
                        finish();
                    }else{
                        ToastUtil.makeShortText(mContext, R.string.orderremind);
                    }
                }else{
                    ToastUtil.makeShortText(mContext,"没有正在咨询的咨询师");
                }
                break;
        }
    }

    /**
     * The argument order (date, time) differs from the extra keys: time goes to cxkt_data3 and
     * date to cxkt_data4, matching initView. Started with request code 100, which a paid
     * appointment answers with RESULT_OK.
     */
    public static void startA(BaseFragment c, String consultUserId, String type, String date, String time) {
        Intent i = new Intent(c.getActivity(), NotOnLineOrder2Activity.class);
        i.putExtra("cxkt_data", consultUserId);
        i.putExtra("cxkt_data2", type);
        i.putExtra("cxkt_data3", time);
        i.putExtra("cxkt_data4", date);
        c.startActivityForResult(i, 100);
    }

    public static void startA(BaseActivity c, String consultUserId, String type, String date, String time) {
        Intent i = new Intent(c, NotOnLineOrder2Activity.class);
        i.putExtra("cxkt_data", consultUserId);
        i.putExtra("cxkt_data2", type);
        i.putExtra("cxkt_data3", time);
        i.putExtra("cxkt_data4", date);
        c.startActivityForResult(i, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-enabled for any returned result, whatever the request code.
        mBtnPay.setEnabled(true);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only a RESULT_OK from the Pingpp request is examined; other result codes leave the
            // screen as it is.
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
				/* 错误信息*/
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                // Success repeats the handling that onNext uses for a non-Pingpp payment; fail,
                // cancel and any other value each open a message dialog.
                if (result.equals("success")) {
                    if ("1".equals(consultType)) {
                        ToastUtil.makeShortText(this, "预约成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.makeShortText(this, "支付成功,请等待咨询师响应");
                        AppContext.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HttpMethods.getInstance().consulting(mContext, getComp(), NotOnLineOrder2Activity.this);
                            }
                        }, 2000);
                    }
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
     * Appends each non-empty message on its own line, e.g. ("fail", "e1", null) gives fail with e1
     * on the next line.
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
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Builds, but does not show, a dialog that cannot be dismissed by back or outside touch and
     * quotes pingorderid; both buttons only close it.
     */
    public Dialog getDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("请根据支付情况点击下方按钮，请不要重复支付,请牢记凭证号：" + pingorderid)
                .setCancelable(false)
                .setPositiveButton("支付成功", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("未支付", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialogg = builder.create();
        return dialogg;
    }
}
