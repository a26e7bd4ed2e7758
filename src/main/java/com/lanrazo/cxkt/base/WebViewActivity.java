/*
 * Shows web content in a WebView and picks its source from an int extra: -1 renders the HTML held
 * in Constant.URL_DATA, 1 loads data as a URL, 3 renders data as HTML, and 2 asks the server for
 * configs and renders the first entry's content once onNext receives it. The two static
 * startActivity helpers build the launching intent. The three-argument helper passes its HTML
 * through the static field instead, and leaves type at the -1 default. Pause and resume are
 * forwarded to the WebView, and its destruction is posted to a shared handler.
 */
package com.lanrazo.cxkt.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import butterknife.BindView;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.ConfigBean;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.List;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webview_url)
    WebView webView;
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    private String title, data;
    private int type;
    /**
     * This is the system's display time for zoom controls, and onDestroy waits past it before
     * destroying the WebView.
     */
    private static final long ZOOM_CONTROLS_TIMEOUT = ViewConfiguration.getZoomControlsTimeout();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        initWebView();
        // These keys must match the ones written by the startActivity helpers, and "cxkt_data"
        // carries the toolbar title.
        title = getIntent().getStringExtra("cxkt_data");
        data = getIntent().getStringExtra("cxkt_data2");
        type = getIntent().getIntExtra("cxkt_type", -1);

        setToolbar(mToolbar);
        mToolbar.setToolBar(title, true, "", R.drawable.ic_back, false, "", -1);
        // A type with no branch here puts nothing into the WebView.
        switch (type) {
            case -1:
                setDataWebView(Constant.URL_DATA);
                break;
            case 1:
                webView.loadUrl(data);
                break;
            case 2:
                getApi();
                break;
            case 3:
                setDataWebView(data);
                break;
            case 4:
                data.split("\u2605");
                break;

        }
    }

    /**
     * Renders an HTML string, so relative links in it resolve against the server setting.
     */
    public void setDataWebView(String data) {
        webView.loadDataWithBaseURL(AppConfig.SERVER,data,
                "text/html", "UTF-8", null);
    }

    public void getApi() {
        // The data extra is sent as the request argument and this activity is the callback, so the
        // reply comes back through onNext as HTTP_GETCONFIGS.
        HttpMethods.getInstance().getConfigs(mContext, getComp(), this, data);
    }

    /**
     * The built-in zoom controls enabled here are why onDestroy delays destroy().
     */
    private void initWebView() {
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    public static void startActivity(Context c, String title, String data, int type) {
        Intent i = new Intent(c, WebViewActivity.class);
        i.putExtra("cxkt_data", title);
        i.putExtra("cxkt_data2", data);
        i.putExtra("cxkt_type", type);
        c.startActivity(i);
    }

    public static void startActivity(Context c, String title, String data) {
        Intent i = new Intent(c, WebViewActivity.class);
        // The static field is shared by every instance, so a later call replaces HTML stored by an
        // earlier one.
        Constant.URL_DATA = data;
        i.putExtra("cxkt_data", title);
        c.startActivity(i);
    }
    /**
     * 等缩放控件消失后再延迟调用WebView的destroy()方法。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The runnable keeps this activity referenced until it runs. With a 3000 ms timeout,
        // destroy() would run 4000 ms after onDestroy.
        AppContext.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.destroy();
            }
        }, ZOOM_CONTROLS_TIMEOUT+1000);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        // 暂停网页中正在播放的视频
        webView.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // 恢复webWiew状态
        webView.onResume();
    }

    @Override
    public void onNext(Object data, int httpcode) {
        super.onNext(data, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_GETCONFIGS:
                // Only the first entry is shown. A null or empty list leaves the page as it was.
                List<ConfigBean> cb = (List<ConfigBean>) data;
                if (cb != null && cb.size() > 0) {
                    setDataWebView(cb.get(0).getContent());
                }
                break;
        }
    }
}
