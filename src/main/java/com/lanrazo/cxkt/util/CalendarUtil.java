/*
 * Formats dates for the check-in calendar and decides whether a day of the current month has a
 * check-in record.
 */
package com.lanrazo.cxkt.util;

import com.lanrazo.cxkt.model.RiLiBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 签到日历
 */
public class CalendarUtil {

    /**
     * 本月1号，如 2018-05-01 00:00:00
     */
    public static String getFirstDaysToMouth() {
        // Digits are not pattern letters, so the day and the zero time are copied literally. Only
        // the year and month come from today.
        return new SimpleDateFormat("yyyy-MM-01 00:00:00", Locale.CHINA).format(new Date());
    }

    public static String getTime(Calendar calendar) {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 本月 cell.day 这天是否有签到记录（createTime 为 yyyy-MM-dd HH:mm:ss）
     */
    public static boolean isSign(RiLiBean cell, List<RiLiBean> signs) {
        // The month always comes from today, not from cell. Day 7 builds a prefix ending in -07
        // and day 15 one ending in -15, and a record matches when its createTime starts with that
        // prefix.
        String day = new SimpleDateFormat("yyyy-MM-", Locale.CHINA).format(new Date()) + (cell.day < 10 ? "0" : "") + cell.day;
        for (RiLiBean sign : signs) {
            if (sign.createTime != null && sign.createTime.startsWith(day)) return true;
        }
        return false;
    }
}
