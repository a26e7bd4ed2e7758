/*
 * Opens the topic page from the home header and checks its two tabs, live topics first and past
 * topics second, each a paged list with pull-to-refresh. Reserving a live topic is checked on
 * screen and in the stub server's stored joiners, and again after a refresh reloads from the
 * server. Tests that change the store's topics do so under its lock and undo it in finally.
 */
package com.lanrazo.cxkt.home;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.adapter.AllFragmentPagerAdapter;
import com.lanrazo.cxkt.base.WebView2Activity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Topics (live and past, paged, refresh, detail page) and reserving a live topic. */
public class TopicTest extends HomeCase {

    private TopicActivity topics() {
        HomeFragment home = home();
        click(((View) home.mConvenientBanner.getParent()).findViewById(R.id.tv_ht));
        return follow(TopicActivity.class);
    }

    @Test
    public void reserveALiveTopicAndOpenItsPage() {
        String uid = newUser().userId;
        TopicActivity page = topics();
        assertEquals("话题", text(page, R.id.tb_title));
        // The pager adapter hands back the tab's fragment, giving direct access to its list and
        // refresh layout.
        TopicFragment live = (TopicFragment) ((AllFragmentPagerAdapter) page.mViewPager.getAdapter()).getItem(0);
        waitUntil(() -> rows(live.mRecycle) == 2);
        assertEquals("走出情绪低谷", rowText(live.mRecycle, 0, R.id.tv_item_title));
        assertEquals("直播时间：2025-03-10 20:00", rowText(live.mRecycle, 0, R.id.tv_item_time));
        assertEquals("正在直播", rowText(live.mRecycle, 0, R.id.tv_item_status));
        assertEquals("预约参加", rowText(live.mRecycle, 1, R.id.tv_item_status));
        // Both live topics fit on one page, so the footer ends on no more data.
        waitUntil(() -> "没有更多数据".equals(footer(live.mRecycle)));

        // Tapping the status label, not the row, reserves the topic: the label turns to 进入直播 and
        // the user id joins topic 302's stored joiners.
        tap(row(live.mRecycle, 1).findViewById(R.id.tv_item_status));
        waitUntil(() -> "进入直播".equals(rowText(live.mRecycle, 1, R.id.tv_item_status)));
        JsonObject topic = StubServer.find(server.store.topics, "topicId", "302");
        assertTrue(topic.get("joiners").toString().contains("\"" + uid + "\""));
        // SwipeRefreshLayout starts a refresh only when its list cannot scroll further up, so the
        // list goes to the top before the pull; the reservation must survive the reload.
        live.mRecycle.scrollToPosition(0);
        pull(live.mSwipe);
        waitUntil(() -> "进入直播".equals(rowText(live.mRecycle, 1, R.id.tv_item_status)));

        tap(live.mRecycle, 0);
        WebView2Activity detail = follow(WebView2Activity.class);
        waitUntil(() -> "王心怡".equals(text(detail, R.id.tv_name)));
        assertEquals("ID:1", text(detail, R.id.tv_iddata));
    }

    @Test
    public void noPastTopicsShowAnEmptyPage() {
        // Removing topic 303 leaves no past topic.
        JsonObject past = StubServer.find(server.store.topics, "topicId", "303");
        synchronized (server.store) {
            server.store.topics.remove(past);
        }
        try {
            TopicActivity page = topics();
            click(((ViewGroup) page.mTab.getChildAt(0)).getChildAt(1));
            OldTopicFragment old = (OldTopicFragment) ((AllFragmentPagerAdapter) page.mViewPager.getAdapter()).getItem(1);
            // Waiting for the refresh to end, not for a row count, because zero rows is also what
            // the list shows before it loads.
            waitUntil(() -> !old.mSwipe.isRefreshing());
            assertEquals(0, rows(old.mRecycle));
        } finally {
            synchronized (server.store) {
                server.store.topics.add(past);
            }
        }
    }

    @Test
    public void pastTopicsPageAndRefresh() {
        List<JsonObject> added = new ArrayList<>();
        // Ten extra past topics plus the seeded 303 make 11: the first page holds 10, and loading
        // more brings the last one, 往期9.
        for (int i = 0; i < 10; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("topicId", 9300 + i);
            t.addProperty("title", "往期" + i);
            t.addProperty("status", 2);
            added.add(t);
        }
        synchronized (server.store) {
            server.store.topics.addAll(added);
        }
        try {
            TopicActivity page = topics();
            click(((ViewGroup) page.mTab.getChildAt(0)).getChildAt(1));
            assertEquals(1, page.mViewPager.getCurrentItem());
            OldTopicFragment old = (OldTopicFragment) ((AllFragmentPagerAdapter) page.mViewPager.getAdapter()).getItem(1);
            waitUntil(() -> rows(old.mRecycle) == 10);
            assertEquals("如何建立自信", rowText(old.mRecycle, 0, R.id.tv_item_title));
            assertEquals("从接纳自己开始，一步步建立自信。", rowText(old.mRecycle, 0, R.id.tv_item_data));
            waitUntil(() -> "没有更多数据".equals(footer(old.mRecycle)));
            assertEquals(11, rows(old.mRecycle));
            assertEquals("往期9", rowText(old.mRecycle, 10, R.id.tv_item_title));

            old.mRecycle.scrollToPosition(0);
            advance(20);
            pull(old.mSwipe);
            // A refresh drops the list back to its first page of 10.
            waitUntil(() -> rows(old.mRecycle) == 10);
            tap(old.mRecycle, 0);
            WebView2Activity detail = follow(WebView2Activity.class);
            // Row 0 is still topic 303, whose id reaches the detail page as a string.
            assertEquals("303", detail.getIntent().getStringExtra("cxkt_data2"));
            waitUntil(() -> "王心怡".equals(text(detail, R.id.tv_name)));
        } finally {
            synchronized (server.store) {
                server.store.topics.removeAll(added);
            }
        }
    }
}
