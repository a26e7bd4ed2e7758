/*
 * Runs the consult chat opened the way RongIMUtils.startChat opens it, for a 60-minute text
 * consult paid from a 50 balance. Tests advance the clock to check the countdown and the
 * five-minute warning, end the chat by hand or by running out of time, submit a rating, hang up an
 * incoming call on leaving, and confirm that a chat already left ends nothing when its time runs
 * out. State is checked on the consult's JSON row, whose status moves from 2 to 3 when a chat
 * ends.
 */
package com.lanrazo.cxkt.refer;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.lanrazo.RongIM.ConversationActivity;
import com.lanrazo.RongIM.RongIMUtils;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.mine.AdviceActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.s;

/** The consult chat and its countdown, ending it, rating it, an incoming call hung up on leaving. */
public class ChatTest extends ConsultTest {

    /** A paid text consult with counsellor 1, opened in the chat as the app opens it. */
    private ActivityController<ConversationActivity> chat(JsonObject consult) {
        // A plain Activity supplies the context; the chat screen is then built from the intent
        // startChat launched.
        RongIMUtils.startChat(launch(Activity.class), 0, "1", s(consult, "consultId"), s(consult, "startTime"), s(consult, "endTime"),
                "/img/head1.png", "王心怡", s(consult, "totalAmount"));
        return screen(ConversationActivity.class, started(ConversationActivity.class));
    }

    private JsonObject paidConsult() {
        JsonObject user = richUser("50", "0");
        // Buys one 60-minute unit of text consult from counsellor 1 with the whole balance of 50
        // and no coins.
        post("web/consult/android/counsult", "userId", s(user, "userId"), "consultUserId", "1", "consultType", "0", "type", "0",
                "num", "1", "unit", "60", "gold", "0", "balance", "50", "payType", "0");
        return lastConsult(s(user, "userId"));
    }

    @Test
    public void chatCountsDownTogglesCounsellorAndFinishesToRating() {
        JsonObject consult = paidConsult();
        ConversationActivity chat = chat(consult).get();
        assertEquals("01:00:00", text(chat, R.id.tv_time));
        advance(1000);
        // One second after the start the display drops from hours to minutes: 01:00:00 becomes
        // 59:59.
        assertEquals("59:59", text(chat, R.id.tv_time));
        click(chat, R.id.ll_timeoradvicer);
        assertEquals(View.GONE, chat.findViewById(R.id.tv_time).getVisibility());
        assertEquals("王心怡", text(chat, R.id.tv_advicer));
        ImageView avatar = chat.findViewById(R.id.iv_advicer);
        waitUntil(() -> loaded(avatar));
        advance(1000);
        click(chat, R.id.ll_timeoradvicer);
        assertEquals(View.GONE, chat.findViewById(R.id.ll_advicer).getVisibility());
        // The countdown keeps running while the counsellor panel is shown: two seconds in it reads
        // 59:58.
        assertEquals("59:58", text(chat, R.id.tv_time));
        // 59:58 is 3598 seconds; 3298 more leave 300 seconds, so the display reads 05:00 and the
        // five-minute warning appears.
        advance(3298000);
        assertEquals("05:00", text(chat, R.id.tv_time));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("咨询时间还有5分钟", shadowOf(warning).getMessage().toString());
        click(warning.getButton(AlertDialog.BUTTON_POSITIVE));

        click(chat, R.id.ll_finish);
        waitUntil(chat::isFinishing);
        // Ending the chat moves the consult to status 3 and opens the rating screen for it.
        assertEquals("3", s(consult, "status"));
        ReferCommentActivity rate = follow(ReferCommentActivity.class);
        assertEquals("购买内容：文本聊天", text(rate, R.id.tv_buycontent));
        assertEquals("内容类型：文本", text(rate, R.id.tv_contenttype));
        assertEquals("￥50", text(rate, R.id.tv_paymoney));
        click(rate, R.id.btn_complete);
        waitToast("请输入评论内容");
        ((RatingBar) rate.findViewById(R.id.acrb_comment)).setRating(4.5f);
        type(rate, R.id.et_content, "很耐心");
        click(rate, R.id.btn_complete);
        waitToast("评价成功");
        assertTrue(rate.isFinishing());
        // A 4.5 star rating is stored doubled, as 9.
        assertEquals("9", s(consult, "evaluateStart"));
        assertEquals("很耐心", s(consult, "evaluateDesc"));
        assertEquals("0", s(consult, "evaluateStatus"));
    }

    @Test
    public void timeRunningOutEndsConsult() {
        JsonObject consult = paidConsult();
        // The first 17 characters of startTime run up to the minute, so the end is second 59 of
        // the start minute and a minute of clock time passes it.
        consult.addProperty("endTime", s(consult, "startTime").substring(0, 17) + "59");
        ConversationActivity chat = chat(consult).get();
        advance(60000);
        waitUntil(chat::isFinishing);
        assertEquals("3", s(consult, "status"));
        ReferCommentActivity rate = follow(ReferCommentActivity.class);
        click(rate, R.id.tv_feedback);
        follow(AdviceActivity.class);
    }

    @Test
    public void backHangsUpIncomingCall() {
        ConversationActivity chat = chat(paidConsult()).get();
        // An incoming call session exists when back is pressed; leaving the chat must clear it.
        RongCallClient.receiveCall(new RongCallSession("call-7"));
        back(chat);
        assertNull(RongCallClient.getInstance().getCallSession());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void leftChatEndsNothingWhenItsTimeRunsOut() {
        JsonObject consult = paidConsult();
        ActivityController<ConversationActivity> chat = chat(consult);
        click(chat.get(), R.id.ll_back);
        chat.pause().stop().destroy();
        // A full hour passes after the chat was left, yet no dialog opens and the consult stays at
        // status 2.
        advance(3600000);
        assertNull(dialog());
        assertEquals("2", s(consult, "status"));
    }
}
