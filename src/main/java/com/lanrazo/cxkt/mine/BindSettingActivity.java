/*
 * Manages the WeChat, Weibo and QQ bindings of a phone-number account, using the selected state of
 * three ImageViews to mark which platforms are bound. On start, getThirdUser loads the current
 * bindings and onNext selects each switch whose field is non-empty. Tapping a switch records its
 * platform in type and runs ShareSDK authorization. The profile callback then sends bindThird with
 * the platform user's id, name and icon. A successful HTTP_BINDTHIRD reply toggles that switch.
 * type is shared by the click, the ShareSDK callbacks and setCheck, so it must be set by a click
 * before any of them run.
 */
package com.lanrazo.cxkt.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.HashMap;

public class BindSettingActivity extends BaseActivity implements PlatformActionListener {
    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;
    @BindView(R.id.tv_phonenum)
    TextView tvPhonenum;
    @BindView(R.id.wx_switch)
    ImageView wxSwitch;
    @BindView(R.id.wb_switch)
    ImageView wbSwitch;
    @BindView(R.id.qq_switch)
    ImageView qqSwitch;

    private String type;//1微信 2微博 3QQ

    @Override
    protected int getLayoutId() {
        return R.layout.acticity_bingsetting;
    }

    @Override
    protected void initView() {
        setToolbar(toolbar);
        toolbar.setToolBar("账号绑定设置", true, "", R.drawable.ic_back, false, "", -1);
        HttpMethods.getInstance().getThirdUser(mContext, getComp(), this);
        tvPhonenum.setText(UserInfoBean.getInstance().getPhone());
    }

    @OnClick({R.id.wx_switch, R.id.wb_switch, R.id.qq_switch})
    public void onViewClicked(View view) {
        // Accounts without a phone number are refused before any authorization starts.
        if (TextUtils.isEmpty(UserInfoBean.getInstance().getPhone())) {
            ToastUtil.makeShortText(mContext, "非手机号用户不能绑定");
            return;
        }
        switch (view.getId()) {
            case R.id.wx_switch:
                type = "1";
                Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(plat);
                break;
            case R.id.wb_switch:
                type = "2";
                Platform plat2 = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(plat2);
                break;
            case R.id.qq_switch:
                type = "3";
                Platform plat3 = ShareSDK.getPlatform(QQ.NAME);
                authorize(plat3);
                break;
        }
    }

    /**
     * Reads the switch chosen by type and returns 0 when it is selected (already bound) and 1 when
     * it is not, so the request carries the opposite of the current state. For example, type "2"
     * with wbSwitch selected gives 0. An unmatched type keeps the default 1.
     */
    public int getBind() {
        int i = 1;
        switch (type) {
            case "1":
                if (wxSwitch.isSelected()) {
                    i = 0;
                } else {
                    i = 1;
                }
                break;
            case "2":
                if (wbSwitch.isSelected()) {
                    i = 0;
                } else {
                    i = 1;
                }
                break;
            case "3":
                if (qqSwitch.isSelected()) {
                    i = 0;
                } else {
                    i = 1;
                }
                break;
        }
        return i;
    }

    /**
     * Toggles only the switch for the current type, and only after the server confirms the bind
     * request, so the UI shows the new state only after it succeeds.
     */
    public void setCheck() {
        switch (type) {
            case "1":
                wxSwitch.setSelected(wxSwitch.isSelected() ? false : true);
                break;
            case "2":
                wbSwitch.setSelected(wbSwitch.isSelected() ? false : true);
                break;
            case "3":
                qqSwitch.setSelected(qqSwitch.isSelected() ? false : true);
                break;
        }
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_BINDTHIRD:
                setCheck();
                ToastUtil.makeShortText(mContext, "操作成功");
                break;
            case HttpApi.HTTP_GETTHIRDUSER:
                // Each of the qq, wx and wb fields marks a bound platform when it is non-empty.
                SimpleBean bean = (SimpleBean) o;
                qqSwitch.setSelected(!TextUtils.isEmpty(bean.qq));
                wxSwitch.setSelected(!TextUtils.isEmpty(bean.wx));
                wbSwitch.setSelected(TextUtils.isEmpty(bean.wb) ? false : true);
                break;
        }
    }

    /**
     * The listener is attached first so this activity receives onComplete, onError and onCancel.
     * Removing the stored account makes the platform authorize again instead of reusing a cached
     * login. showUser(null) then requests the user's own profile.
     */
    private void authorize(Platform plat) {
        plat.setPlatformActionListener(this);
        // 关闭SSO授权
        plat.SSOSetting(false);
        plat.removeAccount(true);
        plat.showUser(null);//获取用户资料。
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // 取消授权将回调该方法
        AppContext.mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeShortText(mContext, R.string.ssdk_oks_cancel);
            }
        });
    }

    /**
     * 授权完成回调
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // 8: 获取用户资料
        if (action == 8) {
            // The profile values are captured as finals for the posted Runnable. getBind() runs
            // only inside that Runnable, so it reads the switch state when the request is sent.
            // Callbacks for other actions are ignored.
            final String userId = platform.getDb().getUserId();
            final String username = platform.getDb().getUserName();
            final String userlogo = platform.getDb().getUserIcon();
            AppContext.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //绑定第三方平台接口调用
                    HttpMethods.getInstance().bindThird(mContext, getComp(), BindSettingActivity.this, userId, userlogo, username, getBind(), type);
                }
            });
        }
    }

    /**
     * 授权失败回调
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The toast shows the failing action code.
        AppContext.mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeShortText(mContext, "onError" + action);
            }
        });
    }
}
