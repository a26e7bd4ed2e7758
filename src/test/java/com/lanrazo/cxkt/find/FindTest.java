/*
 * Tests of the find tab: the 我 feed with its header of five featured surveys, and the feed of an
 * interest chip. addContents puts public contents at the front of the store under a fresh interest
 * and records them in added, which removeAdded takes out after each test. openFind launches
 * MainActivity, takes tab 1 and waits for chips and list to be filled. List counts include a
 * header and a footer, so a first page of ten rows reads 1 + 10 + 1.
 */
package com.lanrazo.cxkt.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrazo.cxkt.AppTest;
import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.home.AnswerActivity;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 我 feed with its survey header, an interest chip's feed. */
public class FindTest extends AppTest {
    /**
     * Contents and interests this test put into the store; they are taken out again after each
     * test.
     */
    private final List<JsonObject> added = new ArrayList<>();
    private View find, header;
    private RecyclerView list, chips;

    @After
    public void removeAdded() {
        synchronized (server.store) {
            server.store.contents.removeAll(added);
            server.store.interests.removeAll(added);
        }
    }

    /** Puts n public contents (questions at even places, articles between) first, under a fresh interest. */
    private String addContents(int n, boolean featured) {
        String interest = "j9" + System.nanoTime();
        synchronized (server.store) {
            for (int i = 0; i < n; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("contentId", ++server.store.seq);
                c.addProperty("type", i % 2 == 0 ? 3 : 0);
                c.addProperty("title", interest + " " + i);
                c.addProperty("content", "<p>" + i + "</p>");
                c.addProperty("featured", featured);
                JsonArray ids = new JsonArray();
                ids.add(interest);
                c.add("interests", ids);
                server.store.contents.add(i, c);
                added.add(c);
            }
        }
        return interest;
    }

    private void openFind() {
        find = tab(launch(MainActivity.class), 1);
        list = find.findViewById(R.id.recycle);
        chips = find.findViewById(R.id.rv_one);
        header = find.findViewById(R.id.ll_header_find);
        // Waits until both adapters hold more than one item before the test reads them.
        waitUntil(() -> chips.getAdapter().getItemCount() > 1 && list.getAdapter().getItemCount() > 1);
    }

    private void assertOpens(int type, String id) {
        // A question opens AnswerActivity with "id★3" in cxkt_data; other types open
        // WebView2Activity with "id★type" in cxkt_data2.
        Intent next = started(type == 3 ? AnswerActivity.class : WebView2Activity.class);
        assertEquals(id + "★" + type, next.getStringExtra(type == 3 ? "cxkt_data" : "cxkt_data2"));
    }

    @Test
    public void myFeedShowsFiveSurveysPagesRefreshesAndOpensRows() {
        String mine = addContents(12, true);
        String uid = newUser().userId;
        JsonArray ids = new JsonArray();
        ids.add(mine);
        synchronized (server.store) {
            // The user's interests are this same JsonArray object, so adding to ids later changes
            // what the server reads for the user.
            user(uid).add("interests", ids);
        }
        openFind();
        // tv_five shows the fifth featured content, index 4, a question; the fourth, index 3, is
        // an article.
        waitUntil(() -> (mine + " 4").equals(text(header, R.id.tv_five)));
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_header_four).getVisibility());
        assertEquals("问答", text(header, R.id.tv_fivebg));
        assertEquals("文章", text(header, R.id.tv_fourbg));
        // The first page holds 10 of the 12 rows; scrolling to the end loads the other 2, and the
        // footer then says there is no more data.
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 12 + 1);
        waitUntil(() -> "没有更多数据".equals(footer(list)));

        // One unfeatured content added under a second interest of the user, at the front of the
        // store, becomes row 0 after a pull to refresh.
        String newest = addContents(1, false);
        synchronized (server.store) {
            ids.add(newest);
        }
        list.scrollToPosition(0);
        advance(0);
        pull(find.findViewById(R.id.swipe));
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 10 + 1);
        assertEquals(newest + " 0", rowText(list, 0, R.id.tv_item_title));

        click(header.findViewById(R.id.ll_header));
        // The header's first two surveys open the first two contents of the first batch.
        assertOpens(3, added.get(0).get("contentId").getAsString());
        click(header.findViewById(R.id.ll_header_one));
        assertOpens(0, added.get(1).get("contentId").getAsString());
        tap(list, 0);
        // Row 0 is the newest content, the 13th entry in added; row 2 is the second content of the
        // first batch.
        assertOpens(3, added.get(12).get("contentId").getAsString());
        tap(list, 2);
        assertOpens(0, added.get(1).get("contentId").getAsString());
    }

    @Test
    public void interestChipHidesSurveysAndPagesItsContent() {
        JsonObject interest = new JsonObject();
        // The chip's interest id is the fresh interest of twelve unfeatured contents, so its feed
        // pages 10 and then 12 rows.
        interest.addProperty("interestId", addContents(12, false));
        interest.addProperty("name", "j9");
        synchronized (server.store) {
            server.store.interests.add(interest);
            added.add(interest);
        }
        openFind();
        // The new interest is the last chip.
        int chip = chips.getAdapter().getItemCount() - 1;
        tap(chips, chip);
        waitUntil(() -> header.getVisibility() == View.GONE);
        assertTrue(row(chips, chip).findViewById(R.id.tv_hobby).isSelected());
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());
        assertEquals(interest.get("interestId").getAsString() + " 0", rowText(list, 0, R.id.tv_item_title));
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 12 + 1);

        // Chip 0 returns to the 我 feed, which shows the header again and unselects the other chip.
        tap(chips, 0);
        waitUntil(() -> header.getVisibility() == View.VISIBLE);
        assertFalse(row(chips, chip).findViewById(R.id.tv_hobby).isSelected());

        // the chip tapped while the next page of 我 is on its way: the chip's page stays, and can be pulled
        synchronized (server.store) {
            // Both steps run under the store lock, so any server request that needs the store
            // waits until the chip has been tapped.
            scrollToEnd(list);
            tap(chips, chip);
        }
        waitUntil(() -> header.getVisibility() == View.GONE);
        // Gives the late 我 page time to arrive, then checks that it did not replace the chip's
        // feed.
        hold(300);
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(interest.get("interestId").getAsString() + " 0", rowText(list, 0, R.id.tv_item_title));
        assertTrue(find.findViewById(R.id.swipe).isEnabled());
    }
}
