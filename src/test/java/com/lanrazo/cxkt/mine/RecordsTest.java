/*
 * Tests the records screens of the 我 tab (messages, my posts, liked comments, reservations and
 * purchases). Each seeds the stub server through its web endpoints or its store, then opens the
 * screen with open. The private helpers ask, comment and consult post forms to the server, so
 * records carry the server's own ids, balances and statuses. Posts and purchases share
 * MyPublishActivity, whose title spinner picks a filter, and filter waits for paging to end first.
 * Tests check both the list rows and the store afterwards; for example, a deleted post leaves the
 * store, while deleted messages stay there.
 */
package com.lanrazo.cxkt.mine;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.home.AnswerActivity;
import com.lanrazo.cxkt.model.LoginBean;
import com.lanrazo.cxkt.util.StringUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.s;

/** Messages, my posts, liked comments, reservations, purchases. */
public class RecordsTest extends MineTest {

    @Test
    public void messagesPagedAndRemovedLocally() {
        LoginBean user = newUser();
        // One type-1 message and ten system notices: eleven in all, and row 10 is checked only
        // after scrolling to the end.
        server.store.msgs.add(message(user.userId, 1, "送你一朵花"));
        for (int i = 1; i <= 10; i++) {
            server.store.msgs.add(message(user.userId, 0, "通知" + i));
        }
        RecyclerView list = open(R.id.ll_msg, MsgActivity.class).findViewById(R.id.recycle);
        // The type-1 message comes first, followed by system notices prefixed with 【系统消息】.
        waitUntil(() -> rowText(list, 0, R.id.tv_msg).equals("小飞飞送你一朵花"));
        assertEquals("【系统消息】通知1", rowText(list, 1, R.id.tv_msg));
        scrollToEnd(list);
        waitUntil(() -> rowText(list, 10, R.id.tv_msg).equals("【系统消息】通知10"));
        // A long press removes the row from the list only; the count check shows all 11 remain on
        // the server.
        row(list, 0).performLongClick();
        waitToast("删除");
        assertEquals("【系统消息】通知1", rowText(list, 0, R.id.tv_msg));
        assertEquals(11, server.store.msgs.stream().filter(m -> s(m, "userId").equals(user.userId)).count());
    }

    @Test
    public void noMessagesOrReservationsShowNone() {
        newUser();
        // the server sends no list
        RecyclerView msgs = open(R.id.ll_msg, MsgActivity.class).findViewById(R.id.recycle);
        // Waits for the loading dialog to close, so an empty list means the reply was empty, not
        // still pending.
        waitUntil(() -> !dialog().isShowing());
        assertEquals(0, msgs.getAdapter().getItemCount());
        RecyclerView booked = open(R.id.tv_reserve, MyReserveActivity.class).findViewById(R.id.recycle);
        waitUntil(() -> !dialog().isShowing());
        assertEquals(0, booked.getAdapter().getItemCount());
    }

    /** A private question, kept out of everyone's feeds. */
    private static String ask(String userId, int askType, String title, String linkUrl) {
        post("web/content/android/ask", "userId", userId, "type", "3", "askType", "" + askType, "openAsk", "0",
                "title", title, "content", title, "linkUrl", linkUrl);
        // Takes the id of the store's first content entry, relying on the newest question being at
        // index 0.
        return s(server.store.contents.get(0), "contentId");
    }

    private static void comment(String userId, String contentId, int type, String content, String linkUrl) {
        post("web/content/android/comment", "userId", userId, "contentId", contentId, "type", "" + type, "fee", "0",
                "images", "", "replayIds", "", "content", content, "linkUrl", linkUrl);
    }

    @Test
    public void myPostsFilterPlayAndDelete() {
        // Another user's question first, so the signed-in user's answer has something to reply to.
        String theirs = ask(newUser().userId, 0, "别人的提问", "");
        LoginBean user = newUser();
        String text = ask(user.userId, 0, "文字提问", "");
        ask(user.userId, 1, "语音提问", "/voice/ask1.wav");
        comment(user.userId, theirs, 0, "我的回答", "");
        MyPublishActivity mine = open(R.id.tv_relase, MyPublishActivity.class);
        RecyclerView list = mine.findViewById(R.id.recycle);
        // Three rows: the voice question, the text question with no replies, and the answer.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("语音提问 0条回复 我的回答", rowText(list, 0, R.id.tv_title) + " " + rowText(list, 1, R.id.tv_replyNum)
                + " " + rowText(list, 2, R.id.tv_item_content));
        assertTrue(row(list, 0).findViewById(R.id.ll_voice).isShown() && row(list, 2).findViewById(R.id.rl_info).isShown());

        // Filter 1 leaves the two questions, filter 2 only the question answered, and filter 0 all
        // three.
        filter(mine, 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        filter(mine, 2);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && rowText(list, 0, R.id.tv_title).equals("别人的提问"));
        filter(mine, 0);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        DataSource voice = media(StringUtils.getFullUrl("/voice/ask1.wav"), 1000);
        List<MediaPlayer> players = players();
        tap(row(list, 0).findViewById(R.id.rl_voice));
        // The voice row must play its clip's full URL: the first player's data source equals the
        // one prepared here, and it is started.
        assertEquals(voice, shadowOf(players.get(0)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

        // Deleting the text question also removes it from the store.
        tap(row(list, 1).findViewById(R.id.iv_delete));
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertNull(StubServer.find(server.store.contents, "contentId", text));
        // Row 1 is now the answer; tapping it opens the question answered, its id joined with ★3.
        tap(list, 1);
        assertEquals(theirs + "★3", started(AnswerActivity.class).getStringExtra("cxkt_data"));
    }

    /** Picks a filter from the title spinner, once a paged list has its last page (a reply still due would replace the pick's). */
    private void filter(MyPublishActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycle);
        // The cast needs a BaseQuickAdapter; loading more must be off or the footer must show the
        // last-page text.
        waitUntil(() -> !((BaseQuickAdapter) list.getAdapter()).isLoadMoreEnable() || "没有更多数据".equals(footer(list)));
        click(screen, R.id.toolbar_title);
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recycle), position);
    }

    @Test
    public void purchasesFilterAndReopen() {
        LoginBean user = newUser();
        // A 200 balance covers the purchases, each bought with payType 0.
        me().addProperty("money", "200");
        // Items 103, 104 and 2 with detailTypes 2, 3 and 4, plus one consultation: four records,
        // shown as 5 rows with the list's end row.
        buy(user.userId, 2, 1, "103");
        buy(user.userId, 3, 1, "104");
        buy(user.userId, 4, 4, "2");
        consult(user.userId, "1", "0", 0, "0", "");
        MyPublishActivity paid = open(R.id.tv_payrecode, MyPublishActivity.class);
        RecyclerView list = paid.findViewById(R.id.recycle);
        // Row 3 is the video at ￥10; rows 0 and 1 are the consultation and the test.
        waitUntil(() -> rowText(list, 3, R.id.tv_title).equals("婆媳相处之道"));
        assertEquals("视频", rowText(list, 3, R.id.btn_type));
        assertEquals("￥10", rowText(list, 3, R.id.tv_fee));
        assertEquals("咨询 测试", rowText(list, 0, R.id.btn_type) + " " + rowText(list, 1, R.id.btn_type));
        filter(paid, 2);
        // Filter 2 leaves the test and the end row.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && rowText(list, 0, R.id.tv_title).equals("婚姻满意度测试"));
        filter(paid, 0);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        tap(list, 2);
        assertEquals("104★3", started(AnswerActivity.class).getStringExtra("cxkt_data"));
        tap(list, 3);
        // The video opens the web screen with cxkt_data2 103★2, while the test below gives 2★5.
        assertEquals("103★2", started(WebView2Activity.class).getStringExtra("cxkt_data2"));
        // a consultation's record opens its counsellor, a test's the test
        tap(list, 0);
        WebView2Activity consult = follow(WebView2Activity.class);
        // The counsellor's page loads the name from the server.
        waitUntil(() -> text(consult, R.id.tv_name).equals("王心怡"));
        tap(list, 1);
        WebView2Activity test = follow(WebView2Activity.class);
        assertEquals("2★5", test.getIntent().getStringExtra("cxkt_data2"));
        waitUntil(() -> text(test, R.id.tv_iddata).startsWith("ID:"));
    }

    @Test
    public void purchasesKeepTheFilterOverPagesAndRefresh() {
        LoginBean user = newUser();
        me().addProperty("money", "200");
        buy(user.userId, 4, 4, "2");
        // Eleven videos after one test, so the unfiltered list runs to a further page.
        for (int i = 0; i < 11; i++) {
            buy(user.userId, 2, 1, "103");
        }
        MyPublishActivity paid = open(R.id.tv_payrecode, MyPublishActivity.class);
        RecyclerView list = paid.findViewById(R.id.recycle);
        filter(paid, 2);
        // Waits for the last-page footer, so every page has been requested under the test filter.
        waitUntil(() -> rowText(list, 0, R.id.tv_title).equals("婚姻满意度测试") && "没有更多数据".equals(footer(list)));
        // the test and its end row: no other records came with the next page, nor with a refresh
        assertEquals(2, list.getAdapter().getItemCount());
        // A pull refresh still gives 2 rows, so the refresh keeps filter 2.
        pull(paid.findViewById(R.id.swipe));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void unlikeLeavesTheGroup() {
        LoginBean author = newUser();
        String q = ask(author.userId, 0, "有赞的提问", "");
        comment(author.userId, q, 0, "文字评论", "");
        comment(author.userId, q, 1, "", "/voice/ans1.wav");
        // The question's two comments, text then voice, each liked once below by a second user.
        List<JsonObject> comments = server.store.comments.stream().filter(c -> s(c, "contentId").equals(q)).collect(Collectors.toList());
        LoginBean user = newUser();
        for (JsonObject c : comments) {
            post("web/content/android/commentSupport", "userId", user.userId, "commentId", s(c, "commentId"));
        }
        RecyclerView groups = open(R.id.tv_aproval, MyPraiseActivity.class).findViewById(R.id.recycle);
        waitUntil(() -> rowText(groups, 0, R.id.tv_title).equals("有赞的提问"));
        RecyclerView inner = row(groups, 0).findViewById(R.id.srv_content);
        assertEquals("文字评论 1", rowText(inner, 0, R.id.tv_item_content) + " " + rowText(inner, 0, R.id.tv_approvenum));
        assertTrue(row(inner, 1).findViewById(R.id.ll_voice).isShown());
        // Tapping the first comment's like count unlikes it. The group then holds only the voice
        // comment, and that comment's stored likers list is empty.
        click(row(inner, 0).findViewById(R.id.tv_approvenum));
        waitUntil(() -> ((RecyclerView) row(groups, 0).findViewById(R.id.srv_content)).getAdapter().getItemCount() == 1);
        assertEquals("[]", comments.get(0).get("likers").toString());
        // Tapping the group opens its question with ★3.
        click(row(groups, 0));
        assertEquals(q + "★3", started(AnswerActivity.class).getStringExtra("cxkt_data"));
    }

    private static void consult(String userId, String counsellor, String book, int type, String payType, String start) {
        // A consultType of "1" is a booking with unit 1 and an end time one hour after the start,
        // made by replacing " 09:" with " 10:" in the start text. Any other value gets unit 60,
        // and its empty times stay empty.
        post("web/consult/android/counsult", "userId", userId, "consultUserId", counsellor, "consultType", book,
                "type", "" + type, "num", "1", "unit", book.equals("1") ? "1" : "60", "gold", "0", "balance", "0",
                "payType", payType, "startTime", start, "endTime", start.replace(" 09:", " 10:"));
    }

    @Test
    public void reservationsCancelAndEnter() {
        LoginBean user = newUser();
        me().addProperty("money", "1000");
        // A booking with counsellor 2 on a random day from 1 to 28 at 09:00, paid with payType 0.
        consult(user.userId, "2", "1", 1, "0", "2031-1-" + (1 + (int) (Math.random() * 28)) + " 09:00");
        consult(user.userId, "1", "0", 0, "0", "");
        consult(user.userId, "2", "0", 2, "1", "");
        // 1000 − 830 = 170 spent over the three orders.
        assertEquals("830", s(me(), "money"));
        RecyclerView list = open(R.id.tv_reserve, MyReserveActivity.class).findViewById(R.id.recycle);
        assertEquals("进入咨询", rowText(list, 0, R.id.btn_state));
        assertEquals("取消预约", rowText(list, 2, R.id.btn_state));
        assertTrue(rowText(list, 2, R.id.tv_desc).matches("李明远的语音咨询\n下单时间：.+\n金额：￥120"));

        // Row 0 is an unpaid order and cannot start.
        tap(row(list, 0).findViewById(R.id.btn_state));
        waitToast("订单尚未支付，无法开始咨询");
        tap(row(list, 1).findViewById(R.id.btn_state));
        // Row 1 opens chat with counsellor 1, whose id is the targetId in the started intent's
        // data.
        assertEquals("1", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("targetId"));

        // The cancel button is tapped until the dialog asking for a reason shows.
        waitUntil(() -> {
            tap(row(list, 2).findViewById(R.id.btn_state));
            return shows("请选择取消原因");
        });
        // Moving the reason wheel one item gives 不想咨询了. The store then has status 4 with that
        // reason, and the ￥120 comes back: 830 + 120 = 950.
        pick(1);
        waitUntil(() -> rowText(list, 2, R.id.btn_state).equals("已取消"));
        JsonObject booked = server.store.consults.stream().filter(k -> s(k, "userId").equals(user.userId)).findFirst().get();
        assertEquals("4 不想咨询了", s(booked, "status") + " " + s(booked, "cancelReason"));
        assertEquals("950", s(me(), "money"));
    }
}
