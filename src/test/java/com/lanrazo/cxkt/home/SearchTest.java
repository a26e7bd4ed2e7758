/*
 * Opens the search page from the home header's hot words and its search box and checks the
 * results, their rows and the page a result opens. The hot-word panel is visible while no results
 * are shown and hidden once a search returns rows, which several steps assert.
 */
package com.lanrazo.cxkt.home;

import android.view.KeyEvent;
import android.view.View;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.WebView2Activity;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Search by hot word (home header, hot-word grid) and by typed keyword. */
public class SearchTest extends HomeCase {

    private void enter(SearchActivity search, String text) {
        // Submits the way the keyboard does: the text is typed first, then an Enter key press is
        // dispatched to the field.
        type(search, R.id.et_data, text);
        search.findViewById(R.id.et_data).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void hotWordFromHomeListsResultsWithHeat() {
        HomeFragment home = home();
        click(home.mTvTwo);
        SearchActivity search = follow(SearchActivity.class);
        waitUntil(() -> rows(search.mRvTwo) == 2);
        assertEquals("焦虑", text(search, R.id.et_data));
        // Coming from a hot word, the field is filled with it and the results take the hot-word
        // panel's place.
        assertEquals(View.GONE, search.ll_hotword.getVisibility());
        assertEquals("缓解焦虑的五分钟冥想", rowText(search.mRvTwo, 1, R.id.tv_hottitle));
        assertEquals("音频", rowText(search.mRvTwo, 1, R.id.tv_hottype));
        // Heat is the item's viewCount read from the store, so the label is checked against the
        // data and not a fixed number.
        String views = server.store.contents.stream().filter(c -> c.get("contentId").getAsInt() == 102).findFirst().get().get("viewCount").getAsString();
        assertEquals("热度：" + views, rowText(search.mRvTwo, 1, R.id.tv_hotnum));
        tap(search.mRvTwo, 1);
        assertEquals("102★1", started(WebView2Activity.class).getStringExtra("cxkt_data2"));
    }

    @Test
    public void homeHotWordWithNoWordLoadedDoesNothing() {
        // The copy lets finally restore the full list; clearing subList(2, size) keeps only the
        // first two words, so mTvThree gets none.
        List<JsonObject> words = new ArrayList<>(server.store.hotwords);
        server.store.hotwords.subList(2, words.size()).clear();
        try {
            HomeFragment home = home();
            waitUntil(() -> "焦虑".equals(home.mTvTwo.getText().toString()));
            click(home.mTvThree);
            // With no word behind it, the third view's click starts no activity.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.store.hotwords.clear();
            server.store.hotwords.addAll(words);
        }
    }

    @Test
    public void keywordSearchAndHotWordGridWithTheirErrors() {
        HomeFragment home = home();
        click(home.getView().findViewById(R.id.rl_search));
        SearchActivity search = follow(SearchActivity.class);
        waitUntil(() -> rows(search.mRvOne) == 6);
        tap(search.mRvOne, 0);
        waitUntil(() -> rows(search.mRvTwo) == 1 && search.ll_hotword.getVisibility() == View.GONE);
        assertEquals("如何走出失恋的阴影", rowText(search.mRvTwo, 0, R.id.tv_hottitle));

        // A keyword with no match toasts and brings the hot-word panel back.
        enter(search, "没有这个词");
        waitToast("没有相关数据");
        assertEquals(View.VISIBLE, search.ll_hotword.getVisibility());

        enter(search, "拖延");
        waitUntil(() -> search.ll_hotword.getVisibility() == View.GONE);
        assertEquals("总是拖延怎么办？", rowText(search.mRvTwo, 0, R.id.tv_hottitle));
        tap(search.mRvTwo, 0);
        assertEquals("104★3", started(AnswerActivity.class).getStringExtra("cxkt_data"));

        click(search, R.id.iv_cleardata);
        assertEquals("", text(search, R.id.et_data));
        assertEquals(View.VISIBLE, search.ll_hotword.getVisibility());
        // Input of spaces only counts as empty.
        enter(search, "  ");
        waitToast("请输入内容");
    }
}
