/*
 * Settings screen that loads stored user preferences into its views, writes them back as the user
 * changes them, and offers cache clearing, version update, logout and the user protocol. initView
 * builds the logout dialog and the reminder picker, and initListener then attaches callbacks to
 * that dialog, so initListener depends on initView having run first. The push switch is saved on
 * every tap. The reminder mode stays only in tvRemind's text until onDestroy turns it into a
 * stored flag. Both flags are stored through UserInfoBean as the strings "1" and "0".
 */
package com.lanrazo.cxkt.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.AppConfig;
import com.lanrazo.cxkt.base.AppContext;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.WebViewActivity;
import com.lanrazo.cxkt.model.TestData;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.AppUtil;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.DialogUtil;
import com.lanrazo.cxkt.util.GlideCacheUtil;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;
import com.lanrazo.cxkt.widget.RemindDialog;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;
    @BindView(R.id.tv_settingofbind)
    TextView tvSettingofbind;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_versionpoint)
    ImageView iv_versionpoint;
    @BindView(R.id.rl_updateversion)
    RelativeLayout rl_updateversion;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_userprotocol)
    TextView tvUserprotocol;
    /**
     * Logout confirmation: its right button calls AppContext.exit, and its left button has an
     * empty handler.
     */
    private RemindDialog rDialog;
    /**
     * Picker for the reminder mode, built with tvRemind as its target view; onDestroy later reads
     * that view's text to save the choice.
     */
    private OptionsPickerView opv1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        setToolbar(toolbar);
        toolbar.setToolBar("设置", true, "", R.drawable.ic_back, false, "", -1);
        rDialog = new RemindDialog(mContext, "确定要退出登录吗？", R.style.MyCenterStyle);
        opv1 = DialogUtil.getOpv(mContext, tvRemind, "提醒模式", TestData.getData3());
        tvCache.setText(GlideCacheUtil.getInstance().getCacheSize(mContext));
        // Only a stored "1" shows the push switch as on; any other value, including a missing one,
        // shows it off.
        ivSwitch.setSelected("1".equals(UserInfoBean.getInstance().getValue(Constant.IS_OPEN_PUSH)));
        // A stored "1" shows "一次" and anything else shows "每次"; onDestroy reverses this mapping
        // when it saves.
        tvRemind.setText("1".equals(UserInfoBean.getInstance().getValue(Constant.NOT_WIFI_REMIND)) ? "一次" : "每次");
        // Compares the installed versionCode with AppConfig.VERSION_CODE. For example, installed 5
        // against 6 shows the update notice with AppConfig.VERSION_NAME and makes the marker
        // visible; 6 against 6 shows the installed versionName instead.
        if (AppUtil.getCurrentVersion(mContext).versionCode < AppConfig.VERSION_CODE) {
            tvVersion.setText("有新版本请及时更新" + AppConfig.VERSION_NAME);
            iv_versionpoint.setVisibility(View.VISIBLE);
        } else {
            tvVersion.setText(AppUtil.getCurrentVersion(mContext).versionName);
            // INVISIBLE rather than GONE keeps the marker's space in the row.
            iv_versionpoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        rDialog.setItemClickListener(new RemindDialog.ItemClickListener() {
            @Override
            public void left() {

            }

            @Override
            public void right() {
                AppContext.exit(SettingActivity.this);
            }
        });
    }

    @OnClick({R.id.tv_settingofbind, R.id.rl_clearcache, R.id.rl_selectwifi, R.id.iv_switch, R.id.rl_updateversion, R.id.btn_logout, R.id.tv_userprotocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_settingofbind:
                startActivity(new Intent(this, BindSettingActivity.class));
                break;
            case R.id.rl_clearcache:
                // The cache size is reread after a fixed 2000 ms delay on AppContext.mHandler, not
                // on a completion callback from the clear.
                showWaitDialog();
                GlideCacheUtil.getInstance().clearImageAllCache(mContext);
                AppContext.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitDialog();
                        tvCache.setText(GlideCacheUtil.getInstance().getCacheSize(mContext));
                    }
                }, 2000);
                break;
            case R.id.rl_selectwifi:
                DialogUtil.showDialog(opv1);
                break;
            case R.id.iv_switch:
                // Flips the switch and immediately stores "1" when it is now selected, "0"
                // otherwise.
                ivSwitch.setSelected(!ivSwitch.isSelected());
                UserInfoBean.getInstance().setKV(Constant.IS_OPEN_PUSH, ivSwitch.isSelected() ? "1" : "0");
                break;
            case R.id.rl_updateversion:
                // A tap does anything only when a newer version exists; otherwise it is ignored.
                if (AppUtil.getCurrentVersion(mContext).versionCode < AppConfig.VERSION_CODE) {
                    // An entry for APK_DOWN_URL in downCalls means a download is already under
                    // way, so a toast is shown instead of a second update dialog.
                    if (!AppConfig.downCalls.containsKey(AppConfig.APK_DOWN_URL)) {
                        DialogUtil.showDialog(DialogUtil.getUpdateDialog(this, "最新版本" + AppConfig.VERSION_NAME));
                    } else ToastUtil.makeShortText(mContext, "正在下载");
                }
                break;
            case R.id.btn_logout:
                DialogUtil.showDialog(rDialog);
                break;
            case R.id.tv_userprotocol:
                WebViewActivity.startActivity(mContext, "用户使用协议", "60", 2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the reminder mode from the label's final text: "一次" stores "1" and "每次" stores
        // "0".
        UserInfoBean.getInstance().setKV(Constant.NOT_WIFI_REMIND, "一次".contains("" + tvRemind.getText()) ? "1" : "0");
    }
}
