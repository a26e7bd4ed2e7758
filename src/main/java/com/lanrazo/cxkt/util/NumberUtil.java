/*
 * Lenient number parsing that falls back to 0, plus BigDecimal arithmetic to avoid binary rounding
 * errors.
 */
package com.lanrazo.cxkt.util;

import java.math.BigDecimal;

/**
 * 数字转换与金额计算
 */
public class NumberUtil {

    /**
     * 转 int，无法转换时为 0
     */
    public static int toInt(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            // Strings go through BigDecimal, so "12.7" gives 12, and null becomes the text "null"
            // and then 0.
            return new BigDecimal(String.valueOf(o).trim()).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double mul(double a, int b) {
        // valueOf uses the double's shortest text form, so 0.1 times 3 gives 0.3 rather than
        // 0.30000000000000004.
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double sub(String a, String b) {
        // Unparseable text throws NumberFormatException here, because nothing is caught.
        return new BigDecimal(a).subtract(new BigDecimal(b)).doubleValue();
    }
}
