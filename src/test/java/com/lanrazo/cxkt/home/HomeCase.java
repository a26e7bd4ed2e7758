package com.lanrazo.cxkt.home;

import android.support.v7.widget.RecyclerView;

import com.lanrazo.cxkt.AppTest;
import com.lanrazo.cxkt.MainActivity;

/** Home-tab tests: the main screen's home fragment and its lists' data rows. */
abstract class HomeCase extends AppTest {

    protected HomeFragment home() {
        MainActivity main = launch(MainActivity.class);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("com.lanrazo.cxkt0");
        waitUntil(() -> rows(home.mRvTwo) > 0 && rows(home.mRvOne) > 0);
        return home;
    }

    /** Data rows shown (header and load-more footer left out). */
    protected static int rows(RecyclerView rv) {
        int n = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            n += rv.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return n;
    }
}
