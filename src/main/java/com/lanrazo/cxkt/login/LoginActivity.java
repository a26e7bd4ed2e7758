/*
 * Login screen supporting phone/password and ShareSDK authorization through WeChat, QQ and Weibo.
 * A password login stores the returned LoginBean, marks the user logged in, then fetches the
 * user's interests. An empty list either opens SelectHobbyActivity or submits locally selected
 * interests; a non-empty list is saved. Every success path sends "rxbus_is_login" on RxBus and
 * finishes. For third-party login, onClick sets type to the platform code before authorize.
 * authorize reuses a valid stored session; otherwise it calls showUser, and its listener callbacks
 * post to AppContext.mHandler before calling loginthird or showing a toast.
 */
package com.lanrazo.cxkt.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.AppContext;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.http.httputil.RxBus;
import com.lanrazo.cxkt.model.LoginBean;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.HashMap;
import java.util.List;

/**
 * 登陆
 */

public class LoginActivity extends BaseActivity implements PlatformActionListener {
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    /**
     * type is set in onClick before authorize and read later inside posted runnables, so it must
     * be assigned first.
     */
    private String phone, pwd,type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.login, true, -1, R.drawable.ic_back, true, -1, -1);

        // Stored user info is cleared each time this screen is created.
        UserInfoBean.getInstance().clearUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the phone field each time the screen comes back to the foreground, not only on
        // creation.
        mEtPhone.setText(UserInfoBean.getInstance().getPhone());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_login, R.id.tv_register, R.id.tv_forgetpwd, R.id.tv_wx, R.id.tv_qq, R.id.tv_wb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                phone = mEtPhone.getText() + "";
                pwd = mEtPwd.getText() + "";
                // The login request is sent only when both validators pass; because of
                // short-circuiting, the password is not checked if the phone fails.
                if (StringUtils.isPhone(mContext, phone) && StringUtils.isPwdLegal(mContext, pwd))
                    HttpMethods.getInstance().login(mContext, getComp(), this, phone, pwd, 0);
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_forgetpwd:
                startActivity(FindPwdActivity.class);
                break;
            case R.id.tv_wx:
                type = "1";
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                authorize(weixin);
                break;
            case R.id.tv_qq:
                type = "3";
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                authorize(qq);
                break;
            case R.id.tv_wb:
                type = "2";
                Platform wb = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(wb);
                break;
        }
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_LOGIN: //登陆
                LoginBean lb = (LoginBean)o;
                // The login result is saved and the logged-in flag set before the interests
                // request is chained; its answer returns here as HTTP_MYINTERESTS.
                UserInfoBean.getInstance().setAccess(lb);
                UserInfoBean.getInstance().setLogin(true);
                HttpMethods.getInstance().myInterests(mContext,getComp(),this);
                break;
            case HttpApi.HTTP_MYINTERESTS:
                List<SimpleBean> sb = (List<SimpleBean>)o;
                // If the server has no interests, the ids string from getSelectIds2 is checked:
                // when it contains "interestId" those choices are submitted, otherwise the user is
                // sent to pick hobbies.
                if (sb.size() == 0) {
                    String hobbyid = StringUtils.getSelectIds2();
                    if (!hobbyid.contains("interestId")) {
                        SelectHobbyActivity.startA(LoginActivity.this, 1);
                    }else {
                        HttpMethods.getInstance().interest(mContext,getComp(),this,hobbyid);
                    }
                }else {
                    // If the server already has interests, they are stored locally and login ends.
                    UserInfoBean.getInstance().setHobbyids(StringUtils.getSelectHobby(sb));
                    RxBus.getInstance().send("rxbus_is_login");
                    finish();
                }
                break;
            case HttpApi.HTTP_INTEREST:
                // Once the locally chosen interests are submitted, login ends the same way as the
                // other success paths.
                RxBus.getInstance().send("rxbus_is_login");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode){
                // A RESULT_OK result with request code 100 also ends login, with the same
                // broadcast and finish.
                case 100:
                    RxBus.getInstance().send("rxbus_is_login");
                    finish();
                    break;
            }
        }
    }


    private void authorize(Platform plat) {
        // A still-valid authorization with a non-empty user id skips showUser and goes straight to
        // loginthird using the stored profile.
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                AppContext.mHandler.post(new Runnable() {
                    public void run() {
                        String username = plat.getDb().getUserName();
                        String userlogo = plat.getDb().getUserIcon();
                        HttpMethods.getInstance().loginthird(mContext,getComp(),LoginActivity.this,userId,userlogo,username,type);

                    }
                });
                return;
            }
        }
        // Otherwise this activity becomes the listener, so onComplete, onCancel or onError
        // receives the outcome of showUser.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        //获取用户资料
        plat.showUser(null);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Like the other platform callbacks, the UI work is posted to AppContext.mHandler instead
        // of running in the callback directly.
        AppContext.mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeShortText(mContext, R.string.ssdk_oks_cancel);
            }
        });
    }

    @Override
    public void onComplete(Platform platform,int i, HashMap<String, Object> hashMap) {
        // 8: user info fetched
        if (i == 8) {
            // Profile values are read into finals before posting so the runnable can capture them.
            final String userId = platform.getDb().getUserId();
            final String username = platform.getDb().getUserName();
            final String userlogo = platform.getDb().getUserIcon();
            AppContext.mHandler.post(new Runnable() {
                public void run() {
                    ToastUtil.makeShortText(mContext, "授权成功,开始登陆");
                    HttpMethods.getInstance().loginthird(mContext,getComp(),LoginActivity.this,userId,userlogo,username,type);
                }
            });
        }
    }

    @Override
    public void onError(Platform platform,final int i, Throwable throwable) {

        AppContext.mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The toast shows the action code appended to "onError", e.g. action 8 gives
                // "onError8".
                ToastUtil.makeShortText(mContext, "onError" + i);
            }
        });
    }

}
