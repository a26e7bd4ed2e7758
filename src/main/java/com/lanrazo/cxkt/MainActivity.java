/*
 * Hosts the app's four bottom tabs (home, find, consult, me), each one a fragment that is shown or
 * hidden in fl_container. On start it requests version info, and 3 seconds later the config list.
 * The version reply may open an update dialog, and the config reply opens a start dialog with an
 * image that closes itself after a 3-second countdown. Login state comes from RxBus events: a
 * not-logged-in event opens a login prompt, and a logged-in event installs a RongIM user info
 * provider and connects with the user's token. The same provider and connection are set up at once
 * if the user is already logged in. The selected tab is saved and restored under "tab_select_pos".
 */
package com.lanrazo.cxkt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrazo.cxkt.base.AppConfig;
import com.lanrazo.cxkt.base.AppContext;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.find.FindFragment;
import com.lanrazo.cxkt.home.AnswerActivity;
import com.lanrazo.cxkt.home.HomeFragment;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.http.httputil.RxBus;
import com.lanrazo.cxkt.login.LoginActivity;
import com.lanrazo.cxkt.mine.MineFragment;
import com.lanrazo.cxkt.model.ConfigBean;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.refer.ReferFragment;
import com.lanrazo.cxkt.util.AppUtil;
import com.lanrazo.cxkt.util.DialogUtil;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.NetworkConnectChangedReceiver;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.util.ViewFindUtils;
import com.lanrazo.cxkt.widget.BottomBar;
import com.lanrazo.cxkt.widget.BottomBarTab;
import com.lanrazo.cxkt.widget.RemindDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class MainActivity extends BaseActivity {
    @BindView(R.id.tab_bar)
    BottomBar bottomBar;
    /**
     * -1 means no tab was restored, so initBottomTab selects the first tab. Otherwise it holds the
     * position read back in afterSetContentView.
     */
    private int currentPosition = -1;
    /**
     * Four slots indexed by tab position. After a restore a slot can be null if no fragment was
     * found under its tag, and setSelectTab then creates one.
     */
    private Fragment[] fragments;
    private RemindDialog dialog2;
    private Dialog dialog;
    private View dialogview;
    private ImageView iv_start;
    /**
     * First item of the config reply, read later when the start image is tapped.
     */
    private ConfigBean itemDetail;
    private TextView tv_s;
    private NetworkConnectChangedReceiver mNetworkChangeListener;
    /**
     * Kept in a field so onDestroy can remove the delayed request if it has not run yet.
     */
    private Runnable configsRequest;


    @Override
    protected void initView() {
        super.initView();
        // initBottomTab uses fragments and currentPosition, which afterSetContentView sets.
        initBottomTab();
        // The reply is handled in the HTTP_GETVERSION branch of onNext.
        HttpMethods.getInstance().getVersion(mContext, getComp(), this);
        register();
        // The config request is sent 3000 ms after start-up, unless onDestroy removes it first. Its
        // reply, code 10004, may open the start dialog.
        AppContext.mHandler.postDelayed(configsRequest = new Runnable() {
            @Override
            public void run() {
                HttpMethods.getInstance().getConfigs(mContext, getComp(), MainActivity.this, "20");
            }
        }, 3000);
        // initListener attaches this dialog's button handlers, so it depends on this field already
        // being set.
        dialog2 = new RemindDialog(mContext, "没有登录，去登录", "", "", R.style.MyCenterStyle);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each String event on the bus reaches this consumer. The subscription is added to
        // getComp() so it is held in that same container.
        Disposable bus = RxBus.getInstance().toObservale(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String event) throws Exception {
                if ("rxbus_not_login".equals(event)) {
                    DialogUtil.showDialog(dialog2);
                } else if ("rxbus_is_login".equals(event)) {
                    //设置用户信息提供者。
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String userId) {
                            // Only the logged-in user's own id, nickname and avatar are known
                            // here; any other userId gets none.
                            if (!TextUtils.equals(userId, UserInfoBean.getInstance().getUid())) {
                                return null;
                            }
                            return new UserInfo(UserInfoBean.getInstance().getUid(), UserInfoBean.getInstance().getNickName(), Uri.parse(StringUtils.getFullUrl(UserInfoBean.getInstance().getHeadImg())));
                        }
                    }, true);
                    // Connects with the token stored for the logged-in user; the outcome is
                    // handled by the callbacks in connectRongIM.
                    MainActivity.this.connectRongIM(UserInfoBean.getInstance().getRongToken());
                }
            }
        });
        getComp().add(bus);

        // A user who is already logged in at start-up gets the provider and connection at once,
        // without waiting for a bus event.
        if (UserInfoBean.getInstance().isLogin()) {
            //设置用户信息提供者。
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String userId) {
                    if (!TextUtils.equals(userId, UserInfoBean.getInstance().getUid())) {
                        return null;
                    }
                    return new UserInfo(UserInfoBean.getInstance().getUid(), UserInfoBean.getInstance().getNickName(), Uri.parse(StringUtils.getFullUrl(UserInfoBean.getInstance().getHeadImg())));
                }
            }, true);
            MainActivity.this.connectRongIM(UserInfoBean.getInstance().getRongToken());
        }
    }


    /**
     * Builds and shows a new start dialog on each call. The image tap opens AnswerActivity for
     * jump type 3 and WebView2Activity for any other type, passing businessId + "★" + jumpType,
     * and does nothing while itemDetail is null or has an empty business id. A 3-second TimeCount
     * counts down on tv_s, and dismissing the dialog early cancels that countdown.
     */
    private void setStart() {
        dialogview = getLayoutInflater().inflate(R.layout.dialog_start, null);
        iv_start = ViewFindUtils.find(dialogview, R.id.iv_start);
        tv_s = ViewFindUtils.find(dialogview, R.id.tv_s);
        dialog = DialogUtil.getDialg2(mContext, dialogview);
        DialogUtil.showDialog(dialog);
        ViewFindUtils.find(dialogview, R.id.iv_closed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dissDialog(dialog);
            }
        });
        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDetail != null && !TextUtils.isEmpty(itemDetail.getBusinessId())) {
                    if (itemDetail.getJumpType() == 3) {
                        AnswerActivity.startActivity(mContext, itemDetail.getBusinessId() + "★" + itemDetail.getJumpType(), itemDetail.getTitle());
                    } else {
                        WebView2Activity.startActivity(mContext, "", itemDetail.getBusinessId() + "★" + itemDetail.getJumpType(), 3);
                    }
                }
            }
        });

        // The tick label uses integer division, for example 2400 ms left shows "2s".
        final CountDownTimer ct = new TimeCount(3000, 1000);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ct.cancel();
            }
        });

        ct.start();

    }


    private void initBottomTab() {
        bottomBar.addItem(new BottomBarTab(this, R.drawable.main_tabone_selector, "首页"))
                .addItem(new BottomBarTab(this, R.drawable.main_tabtwo_selector, "发现"))
                .addItem(new BottomBarTab(this, R.drawable.main_tabthree_selector, "咨询"))
                .addItem(new BottomBarTab(this, R.drawable.main_tabfour_selector, "我"));

        // A fresh start selects tab 0; after recreation the saved tab is selected again. Passing
        // -1 as the previous position means no fragment is hidden.
        if (currentPosition == -1) {
            setSelectTab(0, -1);
            bottomBar.setCurrentItem(0);
        } else {
            bottomBar.setCurrentItem(currentPosition);
            setSelectTab(currentPosition, -1);

        }
    }

    /**
     * Hides the previous tab's fragment, creates the new one if its slot is null, and adds it only
     * once under the tag "com.lanrazo.cxkt" + position. afterSetContentView finds fragments by
     * that tag after recreation. Selecting the same position does nothing.
     */
    private void setSelectTab(final int position, final int prePosition) {
        if (position != prePosition) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            if (prePosition != -1 && fragments[prePosition] != null) {
                trx.hide(fragments[prePosition]);
            }
            if (fragments[position] == null) {
                fragments[position] = getFragment(position);
            }
            if (!fragments[position].isAdded()) {
                trx.add(R.id.fl_container, fragments[position], "com.lanrazo.cxkt" + position);
            }
            trx.show(fragments[position]).commit();
        }
    }


    @Override
    protected void initListener() {
        super.initListener();
        // A tab switch from the bar is forwarded with both positions, so setSelectTab can hide the
        // old tab's fragment.
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                MainActivity.this.setSelectTab(position, prePosition);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });

        dialog2.setItemClickListener(new RemindDialog.ItemClickListener() {
            @Override
            public void left() {
            }

            @Override
            public void right() {
                // The right button opens the login screen; the left button does nothing here.
                startActivity(LoginActivity.class);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void afterSetContentView(Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        // A fresh start creates all four fragments up front. A restore looks them up by the tags
        // setSelectTab used, so the fragment manager's restored instances are reused and not added
        // a second time.
        if (savedInstanceState == null) {
            fragments = getFragments();
            currentPosition = -1;
        } else {
            fragments = new Fragment[4];
            fragments[0] = getSupportFragmentManager().findFragmentByTag("com.lanrazo.cxkt0");
            fragments[1] = getSupportFragmentManager().findFragmentByTag("com.lanrazo.cxkt1");
            fragments[2] = getSupportFragmentManager().findFragmentByTag("com.lanrazo.cxkt2");
            fragments[3] = getSupportFragmentManager().findFragmentByTag("com.lanrazo.cxkt3");
            // Bundle.getInt returns 0 when the key is absent, which selects the first tab.
            currentPosition = savedInstanceState.getInt("tab_select_pos");
        }
    }

    private Fragment[] getFragments() {
        Fragment[] fragments = {
                getFragment(0), getFragment(1), getFragment(2), getFragment(3)
        };
        return fragments;
    }

    /**
     * Maps positions 0 to 3 to the four tab fragments; any other position returns null.
     */
    private Fragment getFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = HomeFragment.newInstance();
                break;
            case 1:
                fragment = FindFragment.newInstance();
                break;
            case 2:
                fragment = ReferFragment.newInstance(0);
                break;
            case 3:
                fragment = MineFragment.newInstance();
                break;
            default:
                break;
        }
        return fragment;
    }

    public static void startActivity(Context c) {
        Intent i = new Intent(c, MainActivity.class);
        c.startActivity(i);
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_GETVERSION:
                SimpleBean sbean = (SimpleBean) o;
                // Only type 1 is acted on. The server values are copied into the AppConfig
                // statics, and the update dialog is shown when the installed versionCode is lower.
                // For example, installed 5 and server 6 opens the dialog, unless the download URL
                // is already a key in AppConfig.downCalls.
                if (sbean.type == 1) {
                    AppConfig.VERSION_NAME = sbean.versionCode;
                    AppConfig.VERSION_CODE = sbean.versionId;
                    AppConfig.APK_DOWN_URL = sbean.url;
                    if (AppUtil.getCurrentVersion(mContext).versionCode < AppConfig.VERSION_CODE) {
                        if (!AppConfig.downCalls.containsKey(AppConfig.APK_DOWN_URL)) {
                            DialogUtil.showDialog(DialogUtil.getUpdateDialog(MainActivity.this, "最新版本" + AppConfig.VERSION_NAME));
                        }
                    }
                }
                break;
            case HttpApi.HTTP_GETCONFIGS:
                // A null or empty list shows nothing. setStart must run before the image load
                // because it is the method that creates iv_start, and only the first config item
                // is used.
                List<ConfigBean> cb = (List<ConfigBean>) o;
                if (cb != null && cb.size() > 0) {
                    setStart();
                    itemDetail = cb.get(0);
                    GlideUtil.loadImg(iv_start, StringUtils.getFullUrl(itemDetail.getImage()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The three outcomes are handled differently. A bad token is only logged, success turns on the
     * unread and new-message icons, and any other error is both logged and shown as a toast.
     */
    private void connectRongIM(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e(TAG, "onTokenIncorrect: Token 错误");
            }

            @Override
            public void onSuccess(String s) {
                MainActivity.this.dealConnectSucceeded();
                Log.e(TAG, "onSuccess: " + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.makeShortText(MainActivity.this, "连接失败" + errorCode);
                Log.e(TAG, "连接失败onError: " + errorCode);
            }
        });
    }

    private void dealConnectSucceeded() {
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
    }

    /**
     * Listens for connectivity and Wi-Fi state broadcasts. The receiver is unregistered in
     * onDestroy.
     */
    private void register() {
        mNetworkChangeListener = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(mNetworkChangeListener, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the config request if the 3000 ms delay has not yet passed, so getConfigs is not
        // sent for a destroyed activity.
        AppContext.mHandler.removeCallbacks(configsRequest);
        if (mNetworkChangeListener != null) {
            this.unregisterReceiver(mNetworkChangeListener);
        }
    }

    /**
     * 设置点击事件,返回时回到后台
     */
    @Override
    public void onBackPressed() {
        // Opens the launcher instead of calling super, so this activity is not finished and the
        // app moves to the background.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the bar's current position, which afterSetContentView reads back into
        // currentPosition.
        outState.putInt("tab_select_pos", bottomBar.getCurrentItemPosition());
    }


    /**
     * Drives the start dialog's seconds label. Both callbacks check tv_s because it is only set
     * once setStart has run. onFinish also dismisses the dialog, but only inside that check.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (null != tv_s) {
                tv_s.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if (null != tv_s) {
                tv_s.setText("0s");
                DialogUtil.dissDialog(dialog);
            }
        }
    }
}
