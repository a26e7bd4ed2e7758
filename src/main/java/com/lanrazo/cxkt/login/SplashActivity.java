/*
 * Splash screen that fades its background image in and then sends the user onward. While a
 * 3-second fade from 30% to full opacity runs, a config request with the argument "10" is sent,
 * and if it returns any entries, the first entry's image replaces the background. When the fade
 * ends, first-time users go to the guide pages and others go to the main screen, and the splash
 * closes in both cases.
 */
package com.lanrazo.cxkt.login;

import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.ConfigBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.StringUtils;

import java.util.List;

public class SplashActivity extends BaseActivity {
    ImageView mIvBg;
    private AlphaAnimation alphaAnimation;

    @Override
    protected void initView() {
        alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(3000);
        mIvBg = (ImageView) findViewById(R.id.iv_bg);
        // The reply arrives in onNext under HTTP_GETCONFIGS; navigation does not wait for it, only
        // for the animation.
        HttpMethods.getInstance().getConfigs(mContext, getComp(), this, "10");
        mIvBg.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    private void doFinish() {
        // The choice is made only once the animation ends, using UserInfoBean's first-open flag.
        if (UserInfoBean.getInstance().isFirstOpen()) {
            goGuide();
        } else {
            goHome();
        }
    }

    private void goHome() {
        MainActivity.startActivity(this);
        finish();
    }

    private void goGuide() {
        startActivity(GuidePageActivity.class);
        finish();
    }

    private void goLogin() {
        startActivity(LoginActivity.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling the default handling means the back key does not close
        // the splash.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onNext(Object t, int httpcode) {
        switch (httpcode) {
            case HttpApi.HTTP_GETCONFIGS:
                List<ConfigBean> configBeans = (List<ConfigBean>) t;
                // A null or empty config list keeps the current image.
                if (configBeans != null && configBeans.size() > 0) {
                    GlideUtil.loadImg2(mIvBg, StringUtils.getFullUrl(configBeans.get(0).getImage()));
                }
                break;
            default:
                break;
        }
    }
}
