/*
 * Drives the home tab against the stub server's seeded store and checks what the header and lists
 * show and which page a tap opens. Each test starts from home(), which waits until both lists have
 * data rows, so row assertions read loaded data and not an empty adapter. Tests that add or remove
 * store entries do so under the store's lock and undo the change in a finally block, so the seeded
 * data is back whatever the outcome.
 */
package com.lanrazo.cxkt.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.find.CxktFragmentActivity;
import com.lanrazo.cxkt.login.SelectHobbyActivity;
import com.lanrazo.cxkt.refer.ReferFragment;
import com.lanrazo.cxkt.util.StringUtils;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home feed, interest chips, interest tags page, consult from the home header (its log-in prompt: LoginJobsTest). */
public class HomeFeedTest extends HomeCase {

    @Test
    public void feedShowsBannerHotWordsAndRecommendsAndOpensRows() {
        HomeFragment home = home();
        ViewPager banner = (ViewPager) home.mConvenientBanner.getChildAt(0);
        // The pager may have no adapter yet when the fragment is found, so its page count is read
        // only after one appears.
        waitUntil(() -> banner.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        // With three pages, the asserted positions fix the cycle: one advance of 5000 lands on
        // page 1, and 10000 more passes page 2 and wraps back to page 0.
        advance(5000);
        assertEquals(1, banner.getCurrentItem());
        advance(10000);
        assertEquals(0, banner.getCurrentItem());

        TextView[] words = {home.mTvOne, home.mTvTwo, home.mTvThree, home.mTvFour, home.mTvFive};
        String[] expected = {"失恋", "焦虑", "婆媳", "拖延", "自信"};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], words[i].getText().toString());
        }

        // rows() skips the header and footer, so indices here count from the first recommendation.
        assertEquals(3, rows(home.mRvTwo));
        assertEquals("总是拖延怎么办？", rowText(home.mRvTwo, 0, R.id.tv_item_title));
        assertEquals("问答", rowText(home.mRvTwo, 0, R.id.tv_item_type));
        assertEquals("音频", rowText(home.mRvTwo, 1, R.id.tv_item_type));
        assertEquals("文章", rowText(home.mRvTwo, 2, R.id.tv_item_type));
        // The question row hides the media block and shows its text, while the audio row shows the
        // block with its type icon selected.
        assertEquals(View.GONE, row(home.mRvTwo, 0).findViewById(R.id.rl_item_media).getVisibility());
        assertEquals("明知道该做的事情总是拖到最后一刻，很焦虑。", rowText(home.mRvTwo, 0, R.id.tv_item_content));
        assertEquals(View.VISIBLE, row(home.mRvTwo, 1).findViewById(R.id.rl_item_media).getVisibility());
        assertTrue(row(home.mRvTwo, 1).findViewById(R.id.iv_mediatype).isSelected());
        tap(home.mRvTwo, 0);
        // The extra is a content id and a second number joined by ★; 102 is the audio item whose
        // viewCount SearchTest reads.
        assertEquals("104★3", started(AnswerActivity.class).getStringExtra("cxkt_data"));
        tap(home.mRvTwo, 1);
        assertEquals("102★1", started(WebView2Activity.class).getStringExtra("cxkt_data2"));
    }

    @Test
    public void reboundMediaRowKeepsItsItemsPicture() {
        JsonObject video = new JsonObject();
        video.addProperty("type", 2);
        video.addProperty("image", "/img/p4.png");
        video.addProperty("recommend", true);
        synchronized (server.store) {
            // The added video takes its id by incrementing the store's seq counter.
            video.addProperty("contentId", ++server.store.seq);
            server.store.contents.add(video);
        }
        try {
            RecyclerView list = home().mRvTwo;
            ImageView pic = row(list, 1).findViewById(R.id.iv_item_bg);
            // Waiting for the audio row's picture first means the final check follows a finished
            // load, not one still pending.
            waitUntil(() -> pic.getDrawable() != null);
            // the row is bound to the video, whose picture is still on its way, then to its audio again
            RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 1));
            synchronized (server.store) {
                // Adapter positions count the header, so position 2 is data row 1, the audio item,
                // and 4 is the added video, the fourth data row.
                list.getAdapter().bindViewHolder(holder, 4);
                list.getAdapter().bindViewHolder(holder, 2);
            }
            hold(500);
            // After the pause the request kept in the view's tag must still ask for the audio's
            // picture, so the video's late picture did not replace it.
            assertEquals(StringUtils.getFullUrl("/img/c2.png"), ReflectionHelpers.getField(pic.getTag(), "model"));
        } finally {
            synchronized (server.store) {
                server.store.contents.remove(video);
            }
        }
    }

    @Test
    public void chipsSwitchTheListBetweenPicksAndAnInterest() {
        HomeFragment home = home();
        // Twelve chips, with 精选 first and selected by default; under it the list shows the same
        // three rows the feed test expects.
        assertEquals(12, rows(home.mRvOne));
        assertEquals("精选", rowText(home.mRvOne, 0, R.id.tv_hobby));
        assertTrue(row(home.mRvOne, 0).findViewById(R.id.tv_hobby).isSelected());

        // Tapping a chip filters the list to that interest, one row here, and moves the selection
        // off 精选.
        tap(home.mRvOne, 6);
        assertEquals("人际关系", rowText(home.mRvOne, 6, R.id.tv_hobby));
        waitUntil(() -> rows(home.mRvTwo) == 1);
        assertEquals("职场人际关系的三个误区", rowText(home.mRvTwo, 0, R.id.tv_item_title));
        assertTrue(row(home.mRvOne, 6).findViewById(R.id.tv_hobby).isSelected());
        assertFalse(row(home.mRvOne, 0).findViewById(R.id.tv_hobby).isSelected());

        tap(home.mRvOne, 0);
        waitUntil(() -> rows(home.mRvTwo) == 3);
        assertEquals("总是拖延怎么办？", rowText(home.mRvTwo, 0, R.id.tv_item_title));
    }

    @Test
    public void interestTagsPageListsAndCloses() {
        String uid = newUser().userId;
        HomeFragment home = home();
        click(((View) home.mConvenientBanner.getParent()).findViewById(R.id.iv_addhobby));
        SelectHobbyActivity tags = follow(SelectHobbyActivity.class);
        assertEquals("兴趣标签", text(tags, R.id.tb_title));
        RecyclerView list = tags.findViewById(R.id.rv_one);
        waitUntil(() -> rows(list) == 11);
        assertFalse(row(list, 0).findViewById(R.id.tv_hobby).isSelected());
        tap(list, 0);
        assertTrue(row(list, 0).findViewById(R.id.tv_hobby).isSelected());
        // Closing with the title bar's right button finishes the page without saving the tapped
        // tag, so the stored list stays empty.
        click(tags, R.id.tb_right);
        assertTrue(tags.isFinishing());
        assertEquals("[]", user(uid).get("interests").toString());
    }

    @Test
    public void consultOpensReferPage() {
        // Logging in first lets the button open the consult page instead of the log-in prompt.
        loginAs("13800000000");
        click(((View) home().mConvenientBanner.getParent()).findViewById(R.id.tv_zx));
        CxktFragmentActivity page = follow(CxktFragmentActivity.class);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_contanier) instanceof ReferFragment);
    }
}
