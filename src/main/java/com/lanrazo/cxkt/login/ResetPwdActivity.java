/*
 * Final step of password recovery: a phone number passed in through the intent and a new password
 * typed twice are sent as a reset request. The reply arrives through onNext, and on success this
 * screen and the FindPwdActivity before it are both closed.
 */
package com.lanrazo.cxkt.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.util.AppManager;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

public class ResetPwdActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.et_pwd1)
    EditText mEtPwd1;
    private String pwd;
    private String pwd1;
    private String phone;

    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.resetpwd, true, -1, R.drawable.ic_back, true, -1, -1);
        // The phone number comes from the extra that startA writes under the same key, and it is
        // null if the activity was started without that extra.
        phone = getIntent().getStringExtra("cxkt_data");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetpwd;
    }

    @OnClick(R.id.btn_sumit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sumit:
                // Appending an empty string turns the Editable into a String copy of the current
                // text.
                pwd = mEtPwd.getText() + "";
                pwd1 = mEtPwd1.getText() + "";
                // Password rules are checked on the first field only; the second field just has to
                // match it exactly, otherwise a toast is shown and nothing is sent.
                if (StringUtils.isPwdLegal(mContext, pwd)) {
                    if (pwd.equals(pwd1))
                        HttpMethods.getInstance().resetpw(mContext, getComp(), this, phone, pwd);
                    else
                        ToastUtil.makeShortText(mContext, "两次密码不一致");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNext(Object t, int httpcode) {
        super.onNext(t, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_RESETPW:
                // AppManager is also asked to close FindPwdActivity, so both screens of the
                // recovery flow end together.
                AppManager.getAppManager().finishActivity(FindPwdActivity.class);
                this.finish();
                break;
            default:
                break;
        }
    }

    public static void startA(Context context, String phone) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        intent.putExtra("cxkt_data", phone);
        context.startActivity(intent);
    }


}
