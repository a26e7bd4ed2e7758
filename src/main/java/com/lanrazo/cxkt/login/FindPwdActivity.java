/*
 * Screen that checks a phone number with a verification code and then opens the password reset
 * screen. Tapping get-code validates the phone, starts a countdown that disables the button,
 * records the phone the code was asked for, and requests a code with type 1. onNext stores the
 * returned code. Tapping next compares the typed code and phone with the stored values locally,
 * and launches ResetPwdActivity with the phone only when both match. The TimeCount timer is
 * created in initData and cancelled in onDestroy.
 */
package com.lanrazo.cxkt.login;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

public class FindPwdActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_getcode)
    TextView mTvGetCode;

    private TimeCount timeCount;
    /**
     * code is the value returned by the server, codePhone is the number it was requested for, and
     * code1 is the typed input; both pairs must match on next.
     */
    private String phone,code,code1,codePhone;

    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.findpwd, true, -1, R.drawable.ic_back, true, -1, -1);

        // Prefills the phone field from the shared user info singleton.
        mEtPhone.setText(UserInfoBean.getInstance().getPhone());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Countdown runs for Constant.GETCODETIME with 1000 ms ticks, so onTick fires about once
        // per second.
        timeCount = new TimeCount(Constant.GETCODETIME, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_findpwd;
    }

    @OnClick({R.id.tv_getcode, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                phone = mEtPhone.getText() + "";
                if (StringUtils.isPhone(mContext, phone)) {
                    timeCount.start();
                    // Recording the number means a code fetched for one phone is rejected if the
                    // field is later edited to another.
                    codePhone = phone;
                    HttpMethods.getInstance().getVerificationCode(mContext,getComp(),this,phone,1);
                }
                break;
            case R.id.btn_next:
                phone = mEtPhone.getText() + "";
                code1 = mEtCode.getText() + "";
                if (StringUtils.isPhone(mContext, phone) && StringUtils.isCodeLegal(mContext, code1)){
                    // code stays null until the get-code response arrives; code1.equals(null) is
                    // false, so tapping next too early shows the error toast.
                    if (code1.equals(code) && phone.equals(codePhone)){
                        ResetPwdActivity.startA(mContext,phone);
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
        switch (httpcode){
            // Only the verification-code response is handled here; every other request code is
            // left to the superclass call above.
            case HttpApi.HTTP_GETVERIFICATIONCODE:
                code = (String)o;
                ToastUtil.makeShortText(mContext,code);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from touching the views after the activity is
        // destroyed.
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
            // Tick and finish callbacks do nothing if the bound view is null.
            if (mTvGetCode != null) {
                // Integer division truncates, e.g. 59,400 ms left gives 59 and the label "59秒".
                mTvGetCode.setText(millisUntilFinished / 1000 + "秒");
                mTvGetCode.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            if (mTvGetCode != null) {
                mTvGetCode.setText("获取验证码");
                mTvGetCode.setEnabled(true);
            }
        }
    }
}
