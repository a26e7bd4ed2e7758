package com.lanrazo.cxkt.find;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrazo.cxkt.AppTest;
import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.home.AnswerActivity;
import com.lanrazo.cxkt.widget.BottomBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25 the 我 feed with its survey header, J26 an interest chip's feed. */
public class FindTest extends AppTest {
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
        MainActivity main = launch(MainActivity.class);
        click(((BottomBar) main.findViewById(R.id.tab_bar)).getChildAt(1));
        find = main.getSupportFragmentManager().findFragmentByTag("com.lanrazo.cxkt1").getView();
        list = find.findViewById(R.id.recycle);
        chips = find.findViewById(R.id.rv_one);
        header = find.findViewById(R.id.ll_header_find);
        waitUntil(() -> chips.getAdapter().getItemCount() > 1 && list.getAdapter().getItemCount() > 1);
    }

    /** Taps the row at the adapter position as a finger does. */
    private void tap(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        advance(0);
        View row = rv.getLayoutManager().findViewByPosition(position);
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        advance(0);
    }

    /** Scrolls to the end of the list, where the load-more row asks for the next page. */
    private void scrollDown() {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        advance(0);
    }

    private String title(int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString();
    }

    private void assertOpens(int type, String id) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals((type == 3 ? AnswerActivity.class : WebView2Activity.class).getName(), next.getComponent().getClassName());
        assertEquals(id + "★" + type, next.getStringExtra(type == 3 ? "cxkt_data" : "cxkt_data2"));
    }

    @Test
    public void myFeedShowsFiveSurveysPagesRefreshesAndOpensRows() {
        String mine = addContents(12, true);
        String uid = newUser().userId;
        JsonArray ids = new JsonArray();
        ids.add(mine);
        synchronized (server.store) {
            StubServer.find(server.store.users, "userId", uid).add("interests", ids);
        }
        openFind();
        waitUntil(() -> (mine + " 4").equals(((TextView) header.findViewById(R.id.tv_five)).getText().toString()));
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_header_four).getVisibility());
        assertEquals("问答", ((TextView) header.findViewById(R.id.tv_fivebg)).getText().toString());
        assertEquals("文章", ((TextView) header.findViewById(R.id.tv_fourbg)).getText().toString());
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());
        scrollDown();
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 12 + 1);
        scrollDown();
        waitUntil(() -> "没有更多数据".equals(((TextView) list.getLayoutManager().findViewByPosition(13)).getText().toString()));

        String newest = addContents(1, false);
        synchronized (server.store) {
            ids.add(newest);
        }
        list.scrollToPosition(0);
        advance(0);
        // the pull gesture ends in the layout's listener once its spinner animation (not run here) ends
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(find.findViewById(R.id.swipe), "mListener")).onRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 10 + 1);
        assertEquals(newest + " 0", title(1));

        click(header.findViewById(R.id.ll_header));
        assertOpens(3, added.get(0).get("contentId").getAsString());
        click(header.findViewById(R.id.ll_header_one));
        assertOpens(0, added.get(1).get("contentId").getAsString());
        tap(list, 1);
        assertOpens(3, added.get(12).get("contentId").getAsString());
        tap(list, 3);
        assertOpens(0, added.get(1).get("contentId").getAsString());
    }

    @Test
    public void interestChipHidesSurveysAndPagesItsContent() {
        JsonObject interest = new JsonObject();
        interest.addProperty("interestId", addContents(12, false));
        interest.addProperty("name", "j9");
        synchronized (server.store) {
            server.store.interests.add(interest);
            added.add(interest);
        }
        openFind();
        int chip = chips.getAdapter().getItemCount() - 1;
        tap(chips, chip);
        waitUntil(() -> header.getVisibility() == View.GONE);
        assertTrue(chips.getLayoutManager().findViewByPosition(chip).findViewById(R.id.tv_hobby).isSelected());
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());
        assertEquals(interest.get("interestId").getAsString() + " 0", title(1));
        scrollDown();
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 12 + 1);

        tap(chips, 0);
        waitUntil(() -> header.getVisibility() == View.VISIBLE);
        assertFalse(chips.getLayoutManager().findViewByPosition(chip).findViewById(R.id.tv_hobby).isSelected());
    }
}
