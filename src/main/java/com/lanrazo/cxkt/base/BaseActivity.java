/*
 * Base for the app's activities. onCreate registers the activity with AppManager, inflates
 * getLayoutId, binds views and then calls the hooks in a fixed order. onDestroy disposes
 * everything collected in comp and unregisters the activity. It also offers a reusable blocking
 * wait dialog, toolbar helpers and empty SubscriberListener callbacks for subclasses to override.
 */
package com.lanrazo.cxkt.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.lanrazo.cxkt.http.httputil.SubscriberListener;
import com.lanrazo.cxkt.util.AppManager;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import butterknife.ButterKnife;
import io.reactivex.internal.disposables.ListCompositeDisposable;

public abstract class BaseActivity extends AppCompatActivity implements SubscriberListener {
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    private ListCompositeDisposable comp = new ListCompositeDisposable();
    private ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views it looks up exist only after
        // inflation. The hooks that run after it can therefore use bound fields.
        ButterKnife.bind(this);
        mContext = this;
        afterSetContentView(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Cancels every subscription added through getComp, so those requests stop delivering to
        // this activity once it is destroyed.
        comp.dispose();
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected void afterSetContentView(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    public ListCompositeDisposable getComp() {
        return comp;
    }

    public void setToolbar(LlkjToolBar toolbar) {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called. The
        // built-in title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * 无标题栏页面：透明状态栏
     */
    public void setTitleNoBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void showWaitDialog() {
        // The dialog is built once and reused. Because it is not cancelable, the back key cannot
        // close it; only dismissWaitDialog can.
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setMessage("请稍候...");
            waitDialog.setCancelable(false);
        }
        waitDialog.show();
    }

    public void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void onNext(Object t, int httpcode) {
    }

    @Override
    public void onError(int httpcode) {
    }
}
