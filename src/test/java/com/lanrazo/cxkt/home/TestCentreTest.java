/*
 * Walks the psychological test pages reached from the home header and the mine tab. Each test
 * first creates a user and adds result records for chosen project ids, then checks header counts,
 * result lists and my-tests lists against those records. Project 2 shows as 婚姻满意度测试 under 情感测试 and
 * project 4 as 社交焦虑自评 under 性格测试, so which ids a test seeds decides which tag lists each result.
 */
package com.lanrazo.cxkt.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.login.SelectHobbyActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test centre, all tests by tag, a test's page, results by tag, my tests. */
public class TestCentreTest extends HomeCase {

    /** A fresh user who has results for the given projects (the seed gives results to user 11 only). */
    private String userWithResults(String... projects) {
        String uid = newUser().userId;
        // The results are stored before any page opens, so the pages find them on their first
        // load.
        synchronized (server.store) {
            for (String p : projects) {
                JsonObject r = new JsonObject();
                r.addProperty("userId", uid);
                r.addProperty("projectId", p);
                r.addProperty("result", "结果" + p);
                server.store.results.add(r);
            }
        }
        return uid;
    }

    private TestActivity centre() {
        HomeFragment home = home();
        click(((View) home.mConvenientBanner.getParent()).findViewById(R.id.tv_cs));
        return follow(TestActivity.class);
    }

    @Test
    public void centreShowsTheUsersTagsAndRecommendedTests() {
        String uid = userWithResults("2");
        TestActivity centre = centre();
        assertEquals("心理测试", text(centre, R.id.tb_title));
        // Position -1 is the list's header, holding the per-tag counts and buttons.
        View header = row(centre.mRvOne, -1);
        // The count is results over tests in the tag: one result for project 2 among the two 情感
        // tests gives 1/2, and none under 性格 gives 0/2.
        waitUntil(() -> "1/2".equals(text(header, R.id.tv_zwrznum)));
        assertEquals("情感测试", text(header, R.id.tv_zwrzname));
        assertEquals("0/2", text(header, R.id.tv_shrznum));
        assertEquals("性格测试", text(header, R.id.tv_shrzname));
        waitUntil(() -> rows(centre.mRvOne) == 3);
        assertEquals("职业性格测试", rowText(centre.mRvOne, 1, R.id.tv_item_name));
        tap(centre.mRvOne, 1);
        WebView2Activity test = follow(WebView2Activity.class);
        // The URL ends with the user id, the tapped test's project id 3 and a final 1.
        assertEquals("http://h5.app.example/#/" + uid + "/3/1", shadowOf((WebView) test.findViewById(R.id.webview_url)).getLastLoadedUrl());
        // its button, tapped twice, opens the test's web page as it is
        click(test, R.id.rl_todo);
        click(test, R.id.rl_todo);
        WebView2Activity web = follow(WebView2Activity.class);
        assertEquals("http://www.forum.example/xinliwenda/744.html", shadowOf((WebView) web.findViewById(R.id.webview_url)).getLastLoadedUrl());
    }

    @Test
    public void allTestsByTagFromATagSlotOrTheInterestList() {
        newUser();
        TestActivity centre = centre();
        // A tag slot opens all tests with that tag selected; tapping the other tag reloads the
        // list and clears the first tag's selection.
        click(row(centre.mRvOne, -1).findViewById(R.id.ll_zcnl));
        AllTestActivity all = follow(AllTestActivity.class);
        assertEquals("全部测试", text(all, R.id.tb_title));
        waitUntil(() -> rows(all.mRvOne) == 2 && rows(all.mRvTwo) == 2);
        assertTrue(row(all.mRvOne, 0).findViewById(R.id.tv_hobby).isSelected());
        assertEquals("婚姻满意度测试", rowText(all.mRvTwo, 1, R.id.tv_item_title));
        tap(all.mRvOne, 1);
        waitUntil(() -> "社交焦虑自评".equals(rowText(all.mRvTwo, 1, R.id.tv_item_title)));
        assertFalse(row(all.mRvOne, 0).findViewById(R.id.tv_hobby).isSelected());
        tap(all.mRvTwo, 1);
        Intent open = started(WebView2Activity.class);
        // The extras carry the tag name, the project id as a string and 1 as an int.
        assertEquals("性格测试", open.getStringExtra("cxkt_data"));
        assertEquals("4", open.getStringExtra("cxkt_data2"));
        assertEquals(1, open.getIntExtra("cxkt_data3", 0));

        // Back on the centre's header, the all button goes through the interest picker, and the
        // picked tag opens the same all-tests page.
        click(row(centre.mRvOne, -1).findViewById(R.id.ll_all));
        SelectHobbyActivity pick = follow(SelectHobbyActivity.class);
        assertEquals("选择你感兴趣的", text(pick, R.id.tb_title));
        RecyclerView list = pick.findViewById(R.id.rv_one);
        waitUntil(() -> rows(list) == 11);
        tap(list, 3);
        AllTestActivity byPick = follow(AllTestActivity.class);
        assertEquals("全部测试", text(byPick, R.id.tb_title));
        waitUntil(() -> rows(byPick.mRvTwo) == 2);
    }

    @Test
    public void resultsByTagAndOneResult() {
        userWithResults("2", "3");
        TestActivity centre = centre();
        click(row(centre.mRvOne, -1).findViewById(R.id.tv_all2));
        AllTestActivity results = follow(AllTestActivity.class);
        assertEquals("测试结果", text(results, R.id.tb_title));
        // With results for 2 and 3 only one row shows: the page lists the first tag's results, and
        // project 3 falls under the other tag.
        waitUntil(() -> rows(results.mRvTwo) == 1);
        assertEquals("婚姻满意度测试", rowText(results.mRvTwo, 0, R.id.tv_item_content));
        tap(results.mRvTwo, 0);
        TestResultDetailActivity result = follow(TestResultDetailActivity.class);
        assertEquals("婚姻满意度测试", text(result, R.id.tv_title2));
        waitUntil(() -> "结果2".equals(text(result, R.id.tv_content)));
    }

    @Test
    public void myTestsAreTheUsersOwn() {
        // Results for 2 and 4 fall under different tags, so each tag in my tests lists exactly
        // one.
        userWithResults("2", "4");
        click(tab(launch(MainActivity.class), 3).findViewById(R.id.tv_test));
        AllTestActivity mine = follow(AllTestActivity.class);
        assertEquals("我的测试", text(mine, R.id.tb_title));
        waitUntil(() -> rows(mine.mRvOne) == 2 && rows(mine.mRvTwo) == 1);
        assertEquals("婚姻满意度测试", rowText(mine.mRvTwo, 0, R.id.tv_item_content));
        tap(mine.mRvOne, 1);
        waitUntil(() -> "社交焦虑自评".equals(rowText(mine.mRvTwo, 0, R.id.tv_item_content)));
        assertEquals(1, rows(mine.mRvTwo));
        tap(mine.mRvTwo, 0);
        TestResultDetailActivity detail = follow(TestResultDetailActivity.class);
        assertEquals("社交焦虑自评", text(detail, R.id.tv_title2));
        waitUntil(() -> "结果4".equals(text(detail, R.id.tv_content)));

        click(centre(), R.id.tb_right);
        assertEquals(3, started(AllTestActivity.class).getIntExtra("cxkt_data", 0));
    }
}
