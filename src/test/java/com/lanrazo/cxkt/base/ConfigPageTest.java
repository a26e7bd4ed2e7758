/*
 * Robolectric tests that open config-backed HTML pages from the registration, settings, mine and
 * find screens, and check that each shows the HTML the server holds for one config type.
 * assertPage follows the started WebViewActivity, checks its toolbar title, waits until HTML has
 * been loaded with a base URL, and compares that base URL and HTML with the config stored under
 * the given type.
 */
package com.lanrazo.cxkt.base;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.login.RegisterActivity;
import com.lanrazo.cxkt.mine.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The agreement, about-us and help pages, their HTML taken from the server's configs. */
public class ConfigPageTest extends PageTest {

    /**
     * Compares the page's base URL with AppConfig.SERVER and its HTML with the "content" of the
     * first stored config whose "type" matches, so two pages with the same type must show the same
     * HTML.
     */
    private void assertPage(String title, String type) {
        WebViewActivity page = follow(WebViewActivity.class);
        assertEquals(title, text(page, R.id.tb_title));
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview_url));
        // The HTML arrives only after the config request is answered, so the test polls until a
        // loadDataWithBaseURL call has been recorded instead of reading null.
        waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals(AppConfig.SERVER, web.getLastLoadDataWithBaseURL().baseUrl);
        // The store is shared with the server thread, so reading its configs is done under the
        // store's lock.
        synchronized (server.store) {
            assertEquals(StubServer.s(StubServer.find(server.store.configs, "type", type), "content"),
                    web.getLastLoadDataWithBaseURL().data);
        }
    }

    @Test
    public void registrationAgreement() {
        TextView agree = launch(RegisterActivity.class).findViewById(R.id.tv_agreen);
        ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0].onClick(agree);
        assertPage("注册协议", "40");
    }

    @Test
    public void userAgreementAboutUsAndHelp() {
        click(launch(SettingActivity.class), R.id.tv_userprotocol);
        assertPage("用户使用协议", "60");

        MainActivity main = launch(MainActivity.class);
        click(tab(main, 3).findViewById(R.id.tv_about));
        assertPage("关于我们", "50");
        click(tab(main, 2).findViewById(R.id.tb_right));
        assertPage("帮助", "60");
    }
}
