package com.lanrazo.cxkt.base;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.home.AnswerActivity;
import com.lanrazo.cxkt.util.StringUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A Q&A page, a text answer, a voice answer, sharing the Q&A. */
public class AnswerTest extends PageTest {

    private AnswerActivity open() {
        // Uses content 104 with its title as the default question.
        return open("104", "总是拖延怎么办？");
    }

    private AnswerActivity open(String contentId, String title) {
        // The id is passed with "★3" appended; follow then asserts that AnswerActivity was started
        // and launches it.
        AnswerActivity.startActivity(host(), contentId + "★3", title);
        AnswerActivity page = follow(AnswerActivity.class);
        // Returns only after the loading dialog hides, so later clicks act on a loaded page.
        waitUntil(() -> !dialog().isShowing());
        return page;
    }

    @Test
    public void textAnswerIsStored() {
        String uid = newUser().userId;
        AnswerActivity page = open();
        assertEquals("http://app.example/#/question-answers/" + uid + "/104/1", url(page));
        // No toast exists yet, so the later waitToast calls can only match toasts caused by the
        // sends.
        assertNull(ShadowToast.getTextOfLatestToast());
        click(page, R.id.tv_footer_send);
        // Sending with empty input only prompts and stores nothing.
        waitToast("请输入留言内容");
        type(page, R.id.et_inputdata, "先定一个五分钟就能完成的小目标");
        click(page, R.id.tv_footer_send);
        waitToast("提交成功");
        // A successful send clears the input box.
        assertEquals("", text(page, R.id.et_inputdata));
        JsonObject stored = comments("104", uid).get(0);
        // Text answers are stored with type "0"; the voice test expects "1".
        assertEquals("0", StubServer.s(stored, "type"));
        assertEquals("先定一个五分钟就能完成的小目标", StubServer.s(stored, "content"));
    }

    @Test
    public void heldVoiceAnswerIsUploadedAndStored() {
        microphone();
        String uid = newUser().userId;
        AnswerActivity page = open();
        // The footer toggle swaps the text input for the hold-to-talk button.
        click(page, R.id.iv_footer_textvoice);
        Button hold = page.findViewById(R.id.btn_recored);
        assertEquals(View.VISIBLE, hold.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.et_inputdata).getVisibility());
        // Presses at height 400; the cancel test releases after moving up to 50.
        touch(hold, MotionEvent.ACTION_DOWN, 400);
        assertEquals("松开 结束", hold.getText().toString());
        // Waits until the recording ticker has run a second, so the recording passes the length
        // check.
        secondPassed(dialog());
        touch(hold, MotionEvent.ACTION_UP, 400);
        waitToast("提交成功");
        JsonObject stored = comments("104", uid).get(0);
        assertEquals("1", StubServer.s(stored, "type"));
        String voice = StubServer.s(stored, "linkUrl");
        assertTrue(voice, voice.startsWith("/upload/") && voice.endsWith(".mp3"));
        synchronized (server.store) {
            // More than 1000 bytes on the server shows that real microphone audio was encoded, not
            // an empty file.
            assertTrue(server.store.files.get(voice).length > 1000);
        }
        // The local recording is gone after the upload.
        assertFalse(new File(StringUtils.getPath(app)).exists());
    }

    @Test
    public void shortOrCancelledRecordingIsNotSent() {
        microphone();
        String uid = newUser().userId;
        AnswerActivity page = open();
        click(page, R.id.iv_footer_textvoice);
        Button hold = page.findViewById(R.id.btn_recored);
        touch(hold, MotionEvent.ACTION_DOWN, 400);
        // Half a second of real time is under the length the app accepts, which gives the "too
        // short" toast.
        hold(500);
        touch(hold, MotionEvent.ACTION_UP, 400);
        waitToast("录音时间太短");

        touch(hold, MotionEvent.ACTION_DOWN, 400);
        Dialog recording = dialog();
        assertEquals("正在录音", ((TextView) recording.findViewById(R.id.tv_data)).getText().toString());
        secondPassed(recording);
        // Moving up to height 50 while holding switches to cancel: a toast appears and the button
        // label reverts.
        touch(hold, MotionEvent.ACTION_MOVE, 50);
        waitToast("取消录音");
        assertEquals("即将取消录音", ((TextView) recording.findViewById(R.id.tv_data)).getText().toString());
        assertEquals("按住 说话", hold.getText().toString());
        touch(hold, MotionEvent.ACTION_UP, 50);
        // Lets the dialog's dismissal run on the clock.
        advance(600);
        assertFalse(recording.isShowing());
        hold(500);
        // Waits real time first so that a late upload would show up, then checks that nothing was
        // stored.
        assertTrue(comments("104", uid).isEmpty());
    }

    /** The recording ticker's first second: the dialog shows the microphone's volume. */
    private void secondPassed(Dialog recording) {
        ImageView level = recording.findViewById(R.id.dialog_img);
        // The volume image at rc_ic_volume_5 is what the fake tone yields once the ticker has
        // sampled it.
        waitUntil(() -> shadowOf(level.getDrawable()).getCreatedFromResId() == R.drawable.rc_ic_volume_5);
    }

    @Test
    public void shareOutcomes() {
        String qa = content(3, "1", null);
        // Adds a second content that takes qa as its last argument; the related list checked after
        // sharing holds one row.
        content(0, "1", qa);
        AnswerActivity page = open(qa, "内容" + qa);
        click(page, R.id.tb_right);
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        click(share.getContentView().findViewById(R.id.tv_cancle));
        // Cancel closes the share popup without sharing.
        assertFalse(share.isShowing());

        click(page, R.id.tb_right);
        click(share.getContentView().findViewById(R.id.tv_sharewb));
        waitShown("分享成功");
        waitUntil(() -> related(page) != null);
        assertFalse(share.isShowing());
        // The Weibo share is counted once and opens the related dialog.
        assertEquals(1, shareCount(qa));
        assertEquals(1, ((RecyclerView) related(page).findViewById(R.id.rv_dialog)).getAdapter().getItemCount());

        // the user backs out of WeChat: the platform reports a cancel, and nothing is counted
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        // Calls the listener the platform holds directly, as its cancel callback would arrive.
        ReflectionHelpers.<PlatformActionListener>getField(moments, "listener").onCancel(moments, 9);
        waitShown("取消分享");
        // Waits real time so a late count would show, then checks that the count is still 1.
        hold(300);
        assertEquals(1, shareCount(qa));

        // a test's page shares the test, and the share is answered with the other tests of its tag
        WebView2Activity.startActivity(page, "情感测试", "1", 1, "你的恋爱依恋类型", "0");
        WebView2Activity test = follow(WebView2Activity.class);
        click(test, R.id.tb_right);
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sharewx));
        waitToast("分享成功");
        waitUntil(() -> related(test) != null);
        // The related dialog's first row lists the other test of the same tag.
        assertEquals("婚姻满意度测试", rowText(related(test).findViewById(R.id.rv_dialog), 0, R.id.tv_one));
    }
}
