/*
 * Abstract countdown whose subclasses supply onTick; onFinish does nothing unless overridden, and
 * toClock formats the remaining time.
 */
package com.lanrazo.cxkt.widget;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * 倒计时, toClock 把剩余时间转成 "mm:ss" (一小时以上 "HH:mm:ss")
 */
public abstract class CounterDown extends CountDownTimer {

    public CounterDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public String toClock(long millis) {
        // Rounds up to whole seconds: 59001 ms becomes 60 and shows "01:00", while 3600000 ms
        // shows "01:00:00".
        long s = (millis + 999) / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    public void onFinish() {
    }
}
