/*
 * Checks app start-up in two tests: the splash leads a returning user to the main screen, whose
 * home list fills from the server, and a recreated main screen keeps its selected tab. Both tests
 * find tab pages by the "com.lanrazo.cxkt" plus index tag that tab() uses.
 */
package com.lanrazo.cxkt;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.lanrazo.cxkt.home.HomeFragment;
import com.lanrazo.cxkt.login.SplashActivity;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.widget.BottomBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start path: the launcher's splash leads a returning user to the main screen (a new install: StartJobsTest). */
public class StartTest extends AppTest {

    @Test
    public void returningUserReachesHomeFilledFromServer() {
        // Marks the stored user as having opened the app before, which is the returning-user case.
        UserInfoBean.getInstance().setFirstOpen(false);
        launch(SplashActivity.class);
        // Moves the main looper clock 3.5 s forward so the splash's delayed work can run.
        advance(3500);
        MainActivity main = follow(MainActivity.class);
        assertEquals(4, ((BottomBar) main.findViewById(R.id.tab_bar)).getChildCount());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("com.lanrazo.cxkt0");
        assertTrue(home instanceof HomeFragment);
        RecyclerView list = home.getView().findViewById(R.id.rv_two);
        // waitUntil keeps idling the looper, for at most 10 s, until the server reply has filled
        // the home list past two items.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
    }

    @Test
    public void recreatedMainKeepsItsTabsPages() {
        ActivityController<MainActivity> screen = screen(MainActivity.class, null);
        // Selects the fourth tab before recreating, so the test can check that the selection is
        // restored rather than reset to home.
        tab(screen.get(), 3);
        screen.recreate();
        MainActivity main = screen.get();
        assertEquals(3, ((BottomBar) main.findViewById(R.id.tab_bar)).getCurrentItemPosition());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("com.lanrazo.cxkt0");
        assertTrue(home instanceof HomeFragment && home.isHidden());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("com.lanrazo.cxkt3").isHidden());
        // the start-up config request of the screen before is not made over its closed window
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Records the count first, so the loop checks only dialogs shown after the recreate.
        int before = shown.size();
        advance(3000);
        for (Dialog d : shown.subList(before, shown.size())) {
            // Each new dialog's base context must be a live activity, not the destroyed one from
            // before the recreate.
            assertFalse(((Activity) ((ContextWrapper) d.getContext()).getBaseContext()).isDestroyed());
        }
    }
}
