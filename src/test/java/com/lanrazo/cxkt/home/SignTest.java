/*
 * Signs a new user in through the home header's calendar button and checks the coin and day
 * counts, the server's sign record and this month's grid. It then relaunches the page to see a
 * second sign-in refused with the counts unchanged.
 */
package com.lanrazo.cxkt.home;

import com.lanrazo.cxkt.R;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Daily sign-in: opening the page signs in once a day and marks the day on this month's calendar. */
public class SignTest extends HomeCase {

    @Test
    public void signsInOnceADayAndMarksTheCalendar() {
        String uid = newUser().userId;
        click(home().getView().findViewById(R.id.iv_rili));
        SignActivity sign = follow(SignActivity.class);
        waitToast("签到成功5舒心币");
        assertEquals("5", text(sign, R.id.tv_coin));
        assertEquals("已累计签到1天", text(sign, R.id.tv_signnum));
        assertEquals(1, server.store.signs.stream().filter(s -> s.get("userId").getAsString().equals(uid)).count());

        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts Sunday as 1, so first is the number of leading blank cells: if the
        // 1st is a Wednesday (4), first is 3 and day 10 sits at 3 + 10 - 1 = 12.
        int first = c.get(Calendar.DAY_OF_WEEK) - 1;
        waitUntil(() -> row(sign.mRvOne, first + today - 1).findViewById(R.id.iv_sign).isSelected());
        assertEquals("" + today, rowText(sign.mRvOne, first + today - 1, R.id.tv_riqi));
        if (today > 1) {
            assertEquals(false, row(sign.mRvOne, first).findViewById(R.id.iv_sign).isSelected());
        }

        SignActivity again = launch(SignActivity.class);
        waitToast("用户已签到");
        assertEquals("5", text(again, R.id.tv_coin));
        assertEquals("已累计签到1天", text(again, R.id.tv_signnum));
    }
}
