/*
 * Covers the path from app start to the main screen: splash, guide pages, first-run interest
 * picking, the update offer, the start dialog and the chat connection. Tests launch screens with
 * Robolectric and move its clock with advance. Some temporarily rewrite the stub server's seeded
 * config or version record, restoring it in a finally block so later tests see the seeded data.
 * Timing matters: the splash test pauses the Choreographer so animation frames run only as the
 * clock moves, and other checks poll with waitUntil until an image is loaded or a dialog is up.
 * UserInfoBean's first-open flag and Constant's chat status carry between steps within a test.
 */
package com.lanrazo.cxkt.login;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.AppTest;
import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.home.AnswerActivity;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.ShareUtils;
import com.lanrazo.cxkt.widget.RemindDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import io.rong.imkit.RongIM;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, guide, first-run interests, update, start dialog; chat connection, back on the main screen and share setup at start. */
public class StartJobsTest extends AppTest {

    @Test
    public void splashShowsServerImageAndSwallowsKeys() {
        // frames only as the clock moves: unpaused, Robolectric runs the whole fade within launch()
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = launch(SplashActivity.class);
        advance(100);
        // Back is pressed 100 ms in; the later isFinishing check shows the splash ignored it.
        back(splash);
        ImageView bg = splash.findViewById(R.id.iv_bg);
        // the image is laid out on a frame: the clock moves, slowly
        waitUntil(() -> {
            // One millisecond per poll lets the check see the image on the first frame that lays
            // it out.
            advance(1);
            return loaded(bg);
        });
        advance(100);
        // the server's image shows for the rest of the splash's 3 s
        assertFalse(splash.isFinishing());
        // Unpausing lets the remaining frames run, and 3.5 s is past the splash's 3 s, so it must
        // be finishing and have started the guide.
        ShadowChoreographer.setPaused(false);
        advance(3500);
        assertTrue(splash.isFinishing());
        follow(GuidePageActivity.class);
    }

    @Test
    public void splashTakesASecureImageAddressAsItIs() {
        // The config of type "10" holds the splash image address. It is changed in place and
        // restored in finally, because the server's store outlives this test.
        JsonObject config = StubServer.find(server.store.configs, "type", "10");
        String seeded = StubServer.s(config, "image"), secure = "https://127.0.0.1:1/splash.png";
        config.addProperty("image", secure);
        try {
            ImageView bg = launch(SplashActivity.class).findViewById(R.id.iv_bg);
            waitUntil(() -> bg.getTag() != null);
            // The ImageView's tag holds the image request once loading starts; its model field,
            // read by reflection, must equal the https address exactly as given.
            assertEquals(secure, ReflectionHelpers.getField(bg.getTag(), "model"));
        } finally {
            config.addProperty("image", seeded);
        }
    }

    @Test
    public void guideSkipsToLoginOrEndsInInterests() {
        GuidePageActivity guide = launch(GuidePageActivity.class);
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        // Three pages: on the last one the skip button is gone, and it shows again on the first.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        assertEquals(View.GONE, guide.findViewById(R.id.btn_pass).getVisibility());
        pages.setCurrentItem(0);
        // Skipping clears the first-open flag, finishes the guide and goes to login.
        click(guide, R.id.btn_pass);
        assertFalse(UserInfoBean.getInstance().isFirstOpen());
        assertTrue(guide.isFinishing());
        follow(LoginActivity.class);

        // Setting first-open back to true replays the first run, this time through to the last
        // page.
        UserInfoBean.getInstance().setFirstOpen(true);
        guide = launch(GuidePageActivity.class);
        pages = guide.findViewById(R.id.vp_guide);
        pages.setCurrentItem(2);
        // A second lets the pager settle on page 2. The test then taps every child page that has a
        // click listener instead of naming a view.
        advance(1000);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                click(pages.getChildAt(i));
            }
        }
        assertFalse(UserInfoBean.getInstance().isFirstOpen());
        assertTrue(guide.isFinishing());
        // Ending the guide opens the interest screen with cxkt_data 1; -1 here would mean the
        // extra was missing.
        assertEquals(1, follow(SelectHobbyActivity.class).getIntent().getIntExtra("cxkt_data", -1));
    }

    @Test
    @Config(qualifiers = "+h760dp")
    public void firstRunInterestsNeedTwoAndAreKeptLocally() {
        SelectHobbyActivity hobby = launch(SelectHobbyActivity.class, new Intent(app, SelectHobbyActivity.class).putExtra("cxkt_data", 1));
        RecyclerView rows = hobby.findViewById(R.id.rv_one);
        // Waits for all 11 interests and for more than three rows to be laid out, so taps at
        // positions 0 to 2 hit real views.
        waitUntil(() -> rows.getAdapter().getItemCount() == 11 && rows.getChildCount() > 3);
        assertEquals("恋爱", text(rows.getChildAt(0), R.id.tv_hobby));
        TextView done = hobby.findViewById(R.id.btn_todo);
        tap(rows, 0);
        // Done is enabled only with two or more picks: one pick keeps it off, two turn it on as
        // 完成, and dropping back to one restores the 至少选择2项 label.
        assertFalse(done.isEnabled());
        tap(rows, 1);
        assertTrue(done.isEnabled());
        assertEquals("完成", done.getText().toString());
        tap(rows, 1);
        assertFalse(done.isEnabled());
        assertEquals("至少选择2项", done.getText().toString());
        // After this the picks are rows 0 and 2, which the saved list below shows as interests 1
        // and 3.
        tap(rows, 2);
        // rows that the list reuses at another place as it scrolls (six in sight) keep their image on one side
        scrollToEnd(rows);
        // Thirty upward steps of 100 px scroll back through the list, so rows are reused at new
        // positions.
        for (int step = 0; step < 30; step++) {
            rows.scrollBy(0, -100);
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            int[] rules = ((RelativeLayout.LayoutParams) rows.getChildAt(i).findViewById(R.id.iv_hbbg).getLayoutParams()).getRules();
            // Even positions must align the image right and odd positions left; a reused row that
            // kept its old rules fails here.
            boolean even = rows.getChildAdapterPosition(rows.getChildAt(i)) % 2 == 0;
            assertEquals(even ? 0 : RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
            assertEquals(even ? RelativeLayout.TRUE : 0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        }

        // In first-run mode, back does not leave: it prompts to choose and the screen stays.
        back(hobby);
        assertEquals("请选择兴趣", ShadowToast.getTextOfLatestToast());
        assertFalse(hobby.isFinishing());

        click(done);
        // Interests are kept in UserInfoBean as a JSON array of id and name, here 1 then 3.
        assertEquals("[{\"interestId\":\"1\",\"name\":\"恋爱\"},{\"interestId\":\"3\",\"name\":\"亲子\"}]",
                UserInfoBean.getInstance().getHobbyids());
        assertTrue(hobby.isFinishing());
        follow(MainActivity.class);
    }

    @Test
    public void newerVersionOffersDownloadOfTheApk() throws Exception {
        // The seeded version record is swapped for one with versionCode 1.1 and a relative APK
        // url, and put back in finally.
        JsonObject seeded = server.store.version;
        server.store.version = new JsonObject();
        server.store.version.addProperty("type", 1);
        server.store.version.addProperty("versionCode", "1.1");
        server.store.version.addProperty("versionId", 2);
        server.store.version.addProperty("url", "download/cxkt.apk");
        try {
            launch(MainActivity.class);
            waitUntil(() -> dialog() instanceof RemindDialog && dialog().isShowing());
            assertEquals("最新版本1.1", dialogText(R.id.tv_content));
            // The right button starts the download; when it ends the app starts a view intent of
            // the APK MIME type.
            click(dialog().findViewById(R.id.rl_right));
            assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
            waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file in the app's external files dir must match, byte for byte, what the stub
            // server serves at /download/cxkt.apk, so the relative url was resolved against the
            // server.
            assertArrayEquals(server.store.files.get("/download/cxkt.apk"),
                    Files.readAllBytes(new File(app.getExternalFilesDir(null), "cxkt.apk").toPath()));
        } finally {
            server.store.version = seeded;
        }
    }

    @Test
    public void startDialogCountsDownAndOpensItsContent() {
        launch(MainActivity.class);
        // After 3 s on the main screen the start dialog appears with a countdown label between 3s
        // and 1s.
        advance(3000);
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.iv_start) != null);
        Dialog start = dialog();
        assertTrue(start.isShowing());
        assertTrue(((TextView) start.findViewById(R.id.tv_s)).getText().toString().matches("[1-3]s"));
        ImageView ad = start.findViewById(R.id.iv_start);
        advance(100);
        waitUntil(() -> loaded(ad));
        click(ad);
        // cxkt_data joins an id and a number with ★; here content 104 with 3 opens the answer
        // screen.
        assertEquals("104★3", started(AnswerActivity.class).getStringExtra("cxkt_data"));
        // Three more seconds run the countdown to 0s, which closes the dialog.
        advance(3000);
        assertEquals("0s", ((TextView) start.findViewById(R.id.tv_s)).getText().toString());
        assertFalse(start.isShowing());
    }

    @Test
    public void loggedInStartConnectsChatAndBackGoesHome() {
        // newUser signs a user in, so the main screen connects chat with that user's token.
        newUser();
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> "连接服务器成功".equals(Constant.RONGIMCONNECTSTATUS));
        // the chat asks the app for each user's name and avatar: the app knows only its own user's
        RongIM.UserInfoProvider users = ReflectionHelpers.getStaticField(RongIM.class, "userInfoProvider");
        assertEquals(UserInfoBean.getInstance().getUid(), users.getUserInfo(UserInfoBean.getInstance().getUid()).id);
        // Any other id, such as "1", yields null.
        assertNull(users.getUserInfo("1"));
        // Share setup at start writes an image whose path is ShareUtils.TEST_IMAGE; a nonempty
        // file shows it was written.
        waitUntil(() -> ShareUtils.TEST_IMAGE != null && new File(ShareUtils.TEST_IMAGE).length() > 0);

        // Back on the main screen sends a home intent instead of finishing.
        main.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());

        // A token made of the uid and ":0" makes the next connect end in the token-error status.
        UserInfoBean.getInstance().setRongToken(UserInfoBean.getInstance().getUid() + ":0");
        launch(MainActivity.class);
        waitUntil(() -> "Token错误".equals(Constant.RONGIMCONNECTSTATUS));
    }
}
