package com.lanrazo.cxkt.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * 两个 yyyy-MM-dd HH:mm:ss 时间相差的毫秒数（end - start），无法解析时为 0
     */
    public static long dateTodate(String startTime, String endTime) {
        // SimpleDateFormat keeps mutable state, so each call builds its own.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Example: 08:00:00 to 10:30:00 on the same day gives 9000000. An end before the start
            // gives a negative value. A null argument lands in the catch and gives 0.
            return format.parse(endTime).getTime() - format.parse(startTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
