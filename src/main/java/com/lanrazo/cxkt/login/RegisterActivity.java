/*
 * Registration screen. The user requests a code for the phone (type 0), then submits phone,
 * password and code. As on the find-password screen, the code is checked locally against the
 * stored code and codePhone. The agreement checkbox must also be ticked before signUp is called.
 * The agreement label carries a clickable span over its 《…》 part that opens the protocol web page.
 * On HTTP_SIGNUP the LoginBean is stored with setAccess and the screen closes. TimeCount drives
 * the get-code countdown and is cancelled in onDestroy.
 */
package com.lanrazo.cxkt.login;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.WebViewActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.LoginBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.MyClickableSpan;
import com.lanrazo.cxkt.util.ResourceUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_getcode)
    TextView mTvGetCode;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.cb_agreen)
    CheckBox cb_agreen;
    @BindView(R.id.tv_agreen)
    TextView mTvAgeen;
    private TimeCount timeCount;
    /**
     * code is the server's value, codePhone is the number it was sent for, and code1 is the typed
     * input; registration needs both pairs to match.
     */
    private String phone, pwd, code, code1, codePhone;

    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.register, true, -1, R.drawable.ic_back, true, -1, -1);
    }

    @Override
    protected void initListener() {
        setProtocolContent();
    }

    private void setProtocolContent() {
        String yhxy = "已阅读并同意《示例应用》注册协议";
        SpannableString ss = new SpannableString(yhxy);
        // The span runs from the index of 《 to one past 》, so both brackets are included: in this
        // text 《 is at 6 and 》 at 11, giving the range 6 to 12.
        MyClickableSpan.setClickableSpan(ss,yhxy.indexOf("《"), yhxy.indexOf("》") + 1, null, ResourceUtil.getColor(this,R.color.title_bg),
                (int) (ResourceUtil.getDimension(this,R.dimen.text_size14)), new MyClickableSpan.MyClickable() {
                    @Override
                    public void myClickable(Object map) {
                        WebViewActivity.startActivity(mContext,"注册协议","40", 2);
                    }
                });
        mTvAgeen.setText(ss);
        MyClickableSpan.setClickeAndBgColor(this,mTvAgeen);
    }

    @Override
    protected void initData() {
        // Countdown of Constant.GETCODETIME with 1000 ms ticks.
        timeCount = new TimeCount(Constant.GETCODETIME, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @OnClick({R.id.tv_getcode, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                phone = mEtPhone.getText() + "";
                if (StringUtils.isPhone(mContext, phone)) {
                    timeCount.start();
                    // Remembering the number stops a code fetched for one phone from being used
                    // with another.
                    codePhone = phone;
                    HttpMethods.getInstance().getVerificationCode(mContext,getComp(),this,phone,0);
                }
                break;
            case R.id.btn_register:
                phone = mEtPhone.getText() + "";
                code1 = mEtCode.getText() + "";
                pwd = mEtPwd.getText() + "";
                // The three validators short-circuit, so later fields are not checked once an
                // earlier one fails.
                if (StringUtils.isPhone(mContext, phone) && StringUtils.isPwdLegal(mContext, pwd) && StringUtils.isCodeLegal(mContext, code1)) {
                    // code is null before the get-code response arrives, so an early tap shows the
                    // error toast.
                    if (code1.equals(code) && phone.equals(codePhone)){
                        // The agreement checkbox is checked only after the code matches, so a
                        // wrong code reports the code error first.
                        if (cb_agreen.isChecked()){
                            HttpMethods.getInstance().signUp(mContext, getComp(),this,phone,pwd,"",0,"");
                        }else {
                            ToastUtil.makeShortText(mContext,"请阅读并同意");
                        }
                    }else {
                        ToastUtil.makeShortText(mContext,"验证码错误");
                    }
                }
                break;
        }
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            /**
             * 获取验证码
             */
            case HttpApi.HTTP_GETVERIFICATIONCODE:
                code = (String)o;
                ToastUtil.makeShortText(mContext,code);
                break;
            case HttpApi.HTTP_SIGNUP:
                LoginBean sb = (LoginBean)o;
                // Only the access data is stored here; this screen does not set the logged-in
                // flag.
                UserInfoBean.getInstance().setAccess(sb);
                ToastUtil.makeShortText(mContext,"注册成功");
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates views after the activity is destroyed.
        timeCount.cancel();
    }

    /**
     * 计时器类
     */
    private class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTvGetCode != null) {
                // Whole seconds by integer division, e.g. 30,900 ms shows "30秒", and the button
                // stays disabled during the countdown.
                mTvGetCode.setText(millisUntilFinished / 1000 + "秒");
                mTvGetCode.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            if (mTvGetCode != null) {
                // When the countdown ends, the button is re-enabled and its text reset to
                // R.string.againget.
                mTvGetCode.setText(R.string.againget);
                mTvGetCode.setEnabled(true);
            }
        }
    }
}
