package com.lanrazo.cxkt.home;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrazo.cxkt.AppTest;
import com.lanrazo.cxkt.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Home-tab tests: the main screen's home fragment, and rows of lists read and tapped as a finger does. */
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

    /** The view of data row `position`, scrolled into sight and laid out. */
    protected View row(RecyclerView rv, int position) {
        int at = position + ((BaseQuickAdapter) rv.getAdapter()).getHeaderLayoutCount();
        rv.scrollToPosition(at);
        advance(20);
        View v = rv.getLayoutManager().findViewByPosition(at);
        assertNotNull("row " + position, v);
        return v;
    }

    protected String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /** A tap on row `position`, on its child `id` (or anywhere when 0). */
    protected void tap(RecyclerView rv, int position, int id) {
        View row = row(rv, position), v = id == 0 ? row : row.findViewById(id);
        int[] a = new int[2], b = new int[2];
        rv.getLocationOnScreen(a);
        v.getLocationOnScreen(b);
        float x = b[0] - a[0] + v.getWidth() / 2f, y = b[1] - a[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last, which must be of the given class (not launched). */
    protected Intent started(Class<?> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }
}
