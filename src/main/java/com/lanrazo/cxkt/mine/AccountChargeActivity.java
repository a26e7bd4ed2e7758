/*
 * Takes a recharge amount and a pay style, then runs the charge in three steps. On click, an
 * amount of 10 or more goes to HttpMethods.recharge and the commit button is disabled. A reply
 * with code 100050 hands its payload to Pingpp.createPayment, which opens the payment screen. That
 * screen's result comes back in onActivityResult, where the pay_result extra either finishes the
 * activity with RESULT_OK or opens a message dialog. payType follows the spinner and is read only
 * when the request is sent.
 */
package com.lanrazo.cxkt.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.TestData;
import com.lanrazo.cxkt.util.NumberUtil;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;
import com.lanrazo.cxkt.widget.NiceSpinner;
import com.pingplusplus.android.Pingpp;

public class AccountChargeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;
    @BindView(R.id.et_chargenum)
    EditText etChargenum;
    @BindView(R.id.ns_paystyle)
    NiceSpinner ns_paystyle;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    /**
     * Spinner position plus one, so the first entry (position 0) sends 1; initView sets 1 to match
     * setSelected(0).
     */
    private int payType;
    private int cost;
    private String pingorderid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accountcharge;
    }

    @Override
    protected void initView() {
        setToolbar(toolbar);
        toolbar.setToolBar("账户充值", true, "", R.drawable.ic_back, false, "", -1);
        ns_paystyle.setData(TestData.getPayStyle());
        ns_paystyle.setSelected(0);
        payType = 1;
    }

    @Override
    protected void initListener() {
        super.initListener();
        ns_paystyle.setSelectListener(new NiceSpinner.SelectListener() {
            @Override
            public void onSelected(int pos) {
                payType = pos + 1;
            }
        });
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Appending "" turns the Editable into a String before parsing. Entering 10 sends
                // cost 10; entering 9 fails the check below and shows a toast.
                cost = NumberUtil.toInt(etChargenum.getText() + "");
                if (cost > 9) {
                    // Passing this as the callback means the reply comes back through onNext or
                    // onError with its request code.
                    HttpMethods.getInstance().recharge(mContext, getComp(), this, payType, cost);
                    // Disabled so a second recharge cannot start while one is pending. It is
                    // enabled again in onActivityResult, or in onError when the request fails.
                    btnCommit.setEnabled(false);
                } else {
                    ToastUtil.makeShortText(mContext, "最小充值10元");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        btnCommit.setEnabled(true);
        // The button is re-enabled above for every returning result. Only the Ping++ payment
        // request is handled further, and any result code other than RESULT_OK stops there.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // pay_result picks the branch: success, fail, cancel, or any other value, which is
                // shown like fail.
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                if (result.equals("success")) {
                    ToastUtil.makeShortText(this, "支付成功");
                    // -1 is Activity.RESULT_OK, which the starting activity receives once this one
                    // finishes.
                    setResult(-1);
                    finish();
                } else if (result.equals("fail")) {
                    showMsg(result, errorMsg, extraMsg);
                } else if (result.equals("cancel")) {
                    // A cancel uses a fixed title and question in place of the result string and
                    // error message.
                    showMsg("取消支付", "确认取消支付吗？", extraMsg);
                } else {
                    showMsg(result, errorMsg, extraMsg);
                }
            }
        }
    }

    /**
     * Joins the title with each non-empty extra message on its own line. For example, title
     * "fail", msg1 "timeout" and msg2 null give "fail\ntimeout". The text is shown in a dialog
     * that only dismisses.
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
     * 再次提醒
     */
    public Dialog getDialog() {
        // Builds the dialog but does not show it, so the caller must call show(). It cannot be
        // cancelled by back or outside taps, and both buttons only cancel it. The message includes
        // pingorderid.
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

    /**
     * Code 100050 is the recharge reply. Its payload, turned into a String, is the charge data
     * that Pingpp.createPayment uses to start the payment screen.
     */
    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case 100050:
                Pingpp.createPayment(this, o + "");
                break;
        }
    }

    /**
     * A failed recharge request re-enables the commit button, since no payment screen will return
     * to clear it.
     */
    @Override
    public void onError(int httpcode) {
        super.onError(httpcode);
        switch (httpcode) {
            case 100050:
                btnCommit.setEnabled(true);
                break;
        }
    }
}
