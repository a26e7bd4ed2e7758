/*
 * Tests of WebView2Activity content pages, each started through its static startActivity with a
 * data string such as "id★n" and a numeric type. They check the URL the page loads, the author
 * header filled from the server, whether a floating button is added, the non-Wi-Fi reminder under
 * each NOT_WIFI_REMIND value, replies sent through the page's JavaScript bridge into
 * NewMessageActivity, and sharing to QQ. Contents are put into the server's store with
 * PageTest.content, and effects are read back from the store as share counts and comments.
 */
package com.lanrazo.cxkt.base;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.home.AnswerActivity;
import com.lanrazo.cxkt.home.NewMessageActivity;
import com.lanrazo.cxkt.home.NotOnLineOrderActivity;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.refer.NotOnLineOrder2Activity;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.widget.RemindDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Content and topic pages, the non-Wi-Fi reminder, replies through the page's bridge, sharing a page. */
public class ContentPageTest extends PageTest {

    /**
     * Starts the page from a plain host activity, then follows the started intent to get the
     * created WebView2Activity.
     */
    private WebView2Activity open(String data, int type) {
        WebView2Activity.startActivity(host(), "", data, type);
        return follow(WebView2Activity.class);
    }

    /**
     * Treats the second child of rl_content as the floating button; null when the layout holds
     * only one child, which is how the tests show that no button was added.
     */
    private View floatButton(WebView2Activity page) {
        RelativeLayout content = page.findViewById(R.id.rl_content);
        return content.getChildCount() > 1 ? content.getChildAt(1) : null;
    }

    @Test
    public void articleShowsAuthorAndOrdersOnlineConsult() {
        String uid = newUser().userId, article = content(0, "1", null);
        WebView2Activity page = open(article + "★0", 3);
        // For type 3 with data "article★0" the page loads the wonderful-article path built from
        // the current user's id, the content id and a trailing 1.
        assertEquals("http://app.example/#/wonderful-article/" + uid + "/" + article + "/1", url(page));
        waitUntil(() -> text(page, R.id.tv_name).equals("王心怡"));
        assertEquals("ID:1", text(page, R.id.tv_iddata));
        ImageView avatar = page.findViewById(R.id.iv_header);
        waitUntil(() -> loaded(avatar));
        assertEquals("留言", text(page, R.id.btn_todo));
        // The article's author is user "1", and the floating button passes that author id to
        // NotOnLineOrder2Activity.
        click(floatButton(page));
        assertEquals("1", follow(NotOnLineOrder2Activity.class).getIntent().getStringExtra("cxkt_data"));
    }

    @Test
    public void topicAndAuthorTypesDecideTheFloatingButton() {
        String uid = newUser().userId;
        // Bare data "302" with type 0 opens a topic, which loads the topic-introduction path on
        // the h5 host instead.
        WebView2Activity topic = open("302", 0);
        assertEquals("http://h5.app.example/#/topic-introduction/" + uid + "/302/1", url(topic));
        waitUntil(() -> text(topic, R.id.tv_name).equals("李明远"));
        assertEquals("ID:2", text(topic, R.id.tv_iddata));
        assertEquals(View.GONE, topic.findViewById(R.id.rl_todo).getVisibility());
        click(floatButton(topic));
        // On a topic, the floating button leads to NotOnLineOrderActivity rather than
        // NotOnLineOrder2Activity, carrying the author id "2".
        assertEquals("2", follow(NotOnLineOrderActivity.class).getIntent().getStringExtra("cxkt_data"));
        // the page's reply goes to the topic
        ((WebView2Activity.JavascriptInterface) bridge(topic)).toNewMessage("12", "小红");
        // advance(0) runs the looper tasks still pending after the bridge call before the started
        // activity is looked for.
        advance(0);
        assertEquals("302", follow(NewMessageActivity.class).getIntent().getStringExtra("cxkt_data2"));

        // Type 1 content written by the current user; with "★1" it loads the audio-topic path, and
        // because the author is the viewer no floating button is added.
        String plain = content(1, uid, null);
        WebView2Activity audio = open(plain + "★1", 3);
        assertEquals("http://app.example/#/audio-topic/" + uid + "/" + plain + "/1", url(audio));
        waitUntil(() -> text(audio, R.id.tv_iddata).equals("ID:" + uid));
        assertNull(floatButton(audio));
    }

    @Test
    public void mobileDataReminderOffersSettingsOnceOrEveryTime() {
        // With NOT_WIFI_REMIND at "0" the reminder shows on every open; its right button starts
        // the wireless settings screen and its left button only dismisses it.
        UserInfoBean.getInstance().setKV(Constant.NOT_WIFI_REMIND, "0");
        open("101★0", 3);
        assertEquals("当前为非WiFi网络，播放将消耗手机流量", ((TextView) reminder().findViewById(R.id.tv_content)).getText().toString());
        click(reminder().findViewById(R.id.rl_right));
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        open("101★0", 3);
        click(reminder().findViewById(R.id.rl_left));

        // With "1", dismissing the reminder once is enough: the next open shows none.
        UserInfoBean.getInstance().setKV(Constant.NOT_WIFI_REMIND, "1");
        open("101★0", 3);
        click(reminder().findViewById(R.id.rl_left));
        open("101★0", 3);
        assertNull(reminder());

        UserInfoBean.getInstance().setKV(Constant.NOT_WIFI_REMIND, "0");
        // On Wi-Fi no reminder shows, even when the setting asks for one every time.
        network(ConnectivityManager.TYPE_WIFI);
        open("101★0", 3);
        assertNull(reminder());
    }

    /**
     * Scans every dialog shown so far and returns the first RemindDialog still showing; dismissed
     * ones are skipped, and null means none is up.
     */
    private RemindDialog reminder() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof RemindDialog && d.isShowing()) return (RemindDialog) d;
        }
        return null;
    }

    @Test
    public void replyThroughPageBridge() {
        String uid = newUser().userId;
        WebView2Activity page = open("101★0", 3);
        waitUntil(() -> text(page, R.id.tv_name).equals("王心怡"));
        WebView2Activity.JavascriptInterface js = (WebView2Activity.JavascriptInterface) bridge(page);
        // A reply addressed to the viewer's own id only shows a toast and starts no activity.
        js.toNewMessage(uid, "我");
        waitToast("不能自己回复自己");
        assertNull(shadowOf(app).getNextStartedActivity());

        // Replying to user "12" opens NewMessageActivity with "@小红"; publishing stores a comment
        // with replayIds "12" and type "0" for text.
        js.toNewMessage("12", "小红");
        advance(0);
        NewMessageActivity reply = follow(NewMessageActivity.class);
        assertEquals("@小红", text(reply, R.id.tv_remind));
        type(reply, R.id.et_content, "说得对");
        click(reply, R.id.ll_publish);
        waitToast("提交成功");
        assertTrue(reply.isFinishing());
        JsonObject stored = comments("101", uid).get(0);
        assertEquals("12", StubServer.s(stored, "replayIds"));
        assertEquals("说得对", StubServer.s(stored, "content"));
        assertEquals("0", StubServer.s(stored, "type"));
    }

    @Test
    public void sharedArticleCountsAndListsRelatedContent() {
        // The question (type 3) and the audio (type 1) are tagged with the article's id, so all
        // three share one interest that no other content has.
        String article = content(0, "1", null), qa = content(3, "1", article), audio = content(1, "2", article);
        WebView2Activity page = open(article + "★0", 3);
        waitUntil(() -> text(page, R.id.tv_name).equals("王心怡"));
        click(page, R.id.am_right_tv);
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        click(share.getContentView().findViewById(R.id.tv_shareqq));
        // Share success is waited for as a shown toast; the related dialog and the share count are
        // checked only afterwards.
        waitShown("分享成功");
        waitUntil(() -> related(page) != null);
        assertFalse(share.isShowing());
        assertEquals(1, shareCount(article));
        Dialog related = related(page);
        RecyclerView list = related.findViewById(R.id.rv_dialog);
        // The related list holds the two other contents with the shared interest, not the shared
        // article itself.
        assertEquals(2, list.getAdapter().getItemCount());
        tap(titled(list, "内容" + qa));
        // A question opens AnswerActivity with "id★3" in cxkt_data; the audio opens another
        // WebView2Activity with "id★1" in cxkt_data2.
        assertEquals(qa + "★3", follow(AnswerActivity.class).getIntent().getStringExtra("cxkt_data"));
        tap(titled(list, "内容" + audio));
        assertEquals(audio + "★1", follow(WebView2Activity.class).getIntent().getStringExtra("cxkt_data2"));
        click(related.findViewById(R.id.iv_closed));
        assertFalse(related.isShowing());
    }

    /**
     * Searches only the rows the RecyclerView currently has as children, so the wanted row must be
     * laid out; a missing row throws an AssertionError and fails the test.
     */
    private View titled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(text(row, R.id.tv_one))) return row;
        }
        throw new AssertionError("no row " + title);
    }
}
