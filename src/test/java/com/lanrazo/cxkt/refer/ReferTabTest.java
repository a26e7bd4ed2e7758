/*
 * Tests the consult tab (tab 2 of MainActivity) against the local server. It covers the
 * recommended counsellor's card and voice intro, the chat button's outcomes (no consult, unpaid
 * consult, paid consult), and a store with no recommended counsellor. openTab keeps the activity
 * and the tab view in fields that each test reads after calling it. Changes to the server's store
 * are made only while holding the store's lock, the same lock the server holds while it handles a
 * request.
 */
package com.lanrazo.cxkt.refer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.lanrazo.RongIM.ConversationActivity;
import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The consult tab, the counsellor's voice intro, starting or resuming a consult (its help page: ConfigPageTest). */
public class ReferTabTest extends ConsultTest {
    private MainActivity main;
    private View tab;

    /**
     * Sets main and tab. Each test creates its user first and then calls this once.
     */
    private void openTab() {
        main = launch(MainActivity.class);
        tab = tab(main, 2);
    }

    @Test
    public void tabShowsCounsellorRefreshesAndPlaysIntro() {
        newUser();
        // The list is taken before the click, and exactly one player is expected to appear in it
        // afterwards.
        List<MediaPlayer> players = players();
        // Registers 1000 ms of audio for the intro's address. The player must end up with this
        // exact source.
        DataSource voice = media(AppConfig.SERVER + "api/voice/intro1.wav", 1000);
        openTab();
        waitUntil(() -> "王心怡".equals(text(tab, R.id.tv_name)));
        assertEquals("国家二级心理咨询师", text(tab, R.id.tv_position));
        assertEquals("50元/60分钟", text(tab, R.id.tv_price));
        assertEquals("从业十年，擅长婚恋与家庭关系咨询。", text(tab, R.id.tv_content));
        assertEquals("1s", text(tab, R.id.tv_voicelong));
        assertEquals("恋爱", text(tab, R.id.tv_hobby));
        ImageView head = tab.findViewById(R.id.iv_header);
        // The header picture loads after the texts, so the test waits for it on its own.
        waitUntil(() -> loaded(head));
        pull(tab.findViewById(R.id.srf_content));

        click(tab.findViewById(R.id.rl_voice));
        waitUntil(() -> players.size() == 1 && players.get(0).isPlaying());
        assertEquals(voice, shadowOf(players.get(0)).getDataSource());
        // Switching to tab 3 must stop the intro that is playing.
        tab(main, 3);
        assertFalse(players.get(0).isPlaying());
    }

    @Test
    public void chatButtonOffersPaymentThenReportsUnpaidThenOpensPaidChat() {
        // A balance of 500 and no coins, enough to pay a consult outright in the second step.
        String uid = richUser("500", "0").get("userId").getAsString();
        openTab();
        waitUntil(() -> "王心怡".equals(text(tab, R.id.tv_name)));
        click(tab.findViewById(R.id.iv_tochat));
        // With no consult at all, the chat button asks the user to pay first.
        waitUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals("你需要先进行支付？", dialogText(R.id.tv_content));
        assertEquals("付费咨询", dialogText(R.id.btn_right));
        click(dialog().findViewById(R.id.rl_right));
        NotOnLineOrder2Activity order = follow(NotOnLineOrder2Activity.class);
        // The order screen receives counsellor id "1" and "0" as its extras.
        assertEquals("1", order.getIntent().getStringExtra("cxkt_data"));
        assertEquals("0", order.getIntent().getStringExtra("cxkt_data2"));

        // Books straight through the server: payType 1 with nothing taken from the balance leaves
        // the consult unpaid, so the chat button refuses with a toast.
        post("web/consult/android/counsult", "userId", uid, "consultUserId", "1", "consultType", "0", "type", "0",
                "num", "1", "unit", "60", "gold", "0", "balance", "0", "payType", "1");
        click(tab.findViewById(R.id.iv_tochat));
        waitToast("订单尚未支付，无法开始咨询");

        // This consult is paid in full from the 500 balance with payType 0. The server's
        // consulting call sorts paid consults last and returns the last one, so the chat opens for
        // this consult even though the unpaid one is still there.
        post("web/consult/android/counsult", "userId", uid, "consultUserId", "1", "consultType", "0", "type", "1",
                "num", "1", "unit", "60", "gold", "0", "balance", "500", "payType", "0");
        JsonObject paid = lastConsult(uid);
        click(tab.findViewById(R.id.iv_tochat));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ConversationActivity chat = follow(ConversationActivity.class);
        // The conversation address carries the consult's id and the counsellor's name as query
        // parameters.
        assertEquals(StubServer.s(paid, "consultId"), chat.getIntent().getData().getQueryParameter("consultid"));
        assertEquals("王心怡", chat.getIntent().getData().getQueryParameter("name"));
    }

    @Test
    public void withoutRecommendedCounsellorTabStopsSpinnerAndChatSaysSo() {
        // Counsellor "1" is the only one the tab shows here. Removing its flag leaves the server
        // with no recommended counsellor, so it answers with that message.
        JsonObject counsellor = user("1");
        synchronized (server.store) {
            counsellor.remove("recommend");
        }
        // The finally block puts the flag back even when an assertion fails.
        try {
            newUser();
            openTab();
            waitToast("没有推荐咨询师");
            pull(tab.findViewById(R.id.srf_content));
            // Clearing toasts makes the next waitToast need a new toast from the chat click, not
            // the one left by the refresh.
            ShadowToast.reset();
            click(tab.findViewById(R.id.iv_tochat));
            waitToast("没有推荐咨询师");
            assertEquals("", text(tab, R.id.tv_name));
        } finally {
            synchronized (server.store) {
                counsellor.addProperty("recommend", true);
            }
        }
    }
}
