package com.lanrazo.cxkt.refer;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrazo.RongIM.ConversationActivity;
import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.AppConfig;
import com.lanrazo.cxkt.base.WebViewActivity;
import com.lanrazo.cxkt.widget.BottomBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29–J31: the consult tab, the counsellor's voice intro, starting or resuming a consult. */
public class ReferTabTest extends ConsultTest {
    private MainActivity main;
    private View tab;

    private void openTab() {
        main = launch(MainActivity.class);
        click(((BottomBar) main.findViewById(R.id.tab_bar)).getChildAt(2));
        tab = main.getSupportFragmentManager().findFragmentByTag("com.lanrazo.cxkt2").getView();
    }

    private String t(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private void pull() {
        SwipeRefreshLayout srf = tab.findViewById(R.id.srf_content);
        long t0 = SystemClock.uptimeMillis();
        srf.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 40) {
            srf.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        srf.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_UP, 100, 900, 0));
        assertTrue(srf.isRefreshing());
        // Robolectric draws no frames, so the spinner's settle animation ends here, as a frame would end it.
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(srf.getChildAt(1));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitUntil(() -> !srf.isRefreshing());
    }

    @Test
    public void tabShowsCounsellorRefreshesAndPlaysIntro() {
        newUser();
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        DataSource voice = DataSource.toDataSource(AppConfig.SERVER + "api/voice/intro1.wav");
        ShadowMediaPlayer.addMediaInfo(voice, new ShadowMediaPlayer.MediaInfo(1000, 0));
        openTab();
        waitUntil(() -> "王心怡".equals(t(R.id.tv_name)));
        assertEquals("国家二级心理咨询师", t(R.id.tv_position));
        assertEquals("50元/60分钟", t(R.id.tv_price));
        assertEquals("从业十年，擅长婚恋与家庭关系咨询。", t(R.id.tv_content));
        assertEquals("1s", t(R.id.tv_voicelong));
        assertEquals("恋爱", t(R.id.tv_hobby));
        ImageView head = tab.findViewById(R.id.iv_header);
        waitUntil(() -> loaded(head));
        pull();

        click(tab.findViewById(R.id.rl_voice));
        waitUntil(() -> players.size() == 1 && players.get(0).isPlaying());
        assertEquals(voice, shadowOf(players.get(0)).getDataSource());
        click(((BottomBar) main.findViewById(R.id.tab_bar)).getChildAt(3));
        assertFalse(players.get(0).isPlaying());

        click(((BottomBar) main.findViewById(R.id.tab_bar)).getChildAt(2));
        click(tab.findViewById(R.id.tb_right));
        WebViewActivity help = follow(WebViewActivity.class);
        assertEquals("帮助", help.getIntent().getStringExtra("cxkt_data"));
    }

    @Test
    public void chatButtonOffersPaymentThenReportsUnpaidThenOpensPaidChat() {
        String uid = richUser("500", "0").get("userId").getAsString();
        openTab();
        waitUntil(() -> "王心怡".equals(t(R.id.tv_name)));
        click(tab.findViewById(R.id.iv_tochat));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("你需要先进行支付？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("付费咨询", ((TextView) ask.findViewById(R.id.btn_right)).getText().toString());
        click(ask.findViewById(R.id.rl_right));
        NotOnLineOrder2Activity order = follow(NotOnLineOrder2Activity.class);
        assertEquals("1", order.getIntent().getStringExtra("cxkt_data"));
        assertEquals("0", order.getIntent().getStringExtra("cxkt_data2"));

        post("web/consult/android/counsult", "userId", uid, "consultUserId", "1", "consultType", "0", "type", "0",
                "num", "1", "unit", "60", "gold", "0", "balance", "0", "payType", "1");
        click(tab.findViewById(R.id.iv_tochat));
        waitToast("订单尚未支付，无法开始咨询");

        post("web/consult/android/counsult", "userId", uid, "consultUserId", "1", "consultType", "0", "type", "1",
                "num", "1", "unit", "60", "gold", "0", "balance", "500", "payType", "0");
        JsonObject paid = lastConsult(uid);
        click(tab.findViewById(R.id.iv_tochat));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ConversationActivity chat = follow(ConversationActivity.class);
        assertEquals(StubServer.s(paid, "consultId"), chat.getIntent().getData().getQueryParameter("consultid"));
        assertEquals("王心怡", chat.getIntent().getData().getQueryParameter("name"));
    }

    @Test
    public void withoutRecommendedCounsellorTabStopsSpinnerAndChatSaysSo() {
        JsonObject counsellor = StubServer.find(server.store.users, "userId", "1");
        synchronized (server.store) {
            counsellor.remove("recommend");
        }
        try {
            newUser();
            openTab();
            waitToast("没有推荐咨询师");
            pull();
            ShadowToast.reset();
            click(tab.findViewById(R.id.iv_tochat));
            waitToast("没有推荐咨询师");
            assertEquals("", t(R.id.tv_name));
        } finally {
            synchronized (server.store) {
                counsellor.addProperty("recommend", true);
            }
        }
    }
}
