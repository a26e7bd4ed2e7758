/*
 * An input filter that accepts an edit only when the whole resulting text parses as an integer
 * within the inclusive bounds.
 */
package com.lanrazo.cxkt.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 只允许输入 [min, max] 之间的整数 (可清空)
 */
public class InputFilterMinMax implements InputFilter {
    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit: the kept prefix, the new characters,
        // and the kept suffix.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        // Returning null accepts the edit, so the field can always be cleared.
        if (result.isEmpty()) return null;
        try {
            int n = Integer.parseInt(result);
            if (n >= min && n <= max) return null;
        } catch (NumberFormatException e) {
        }
        // Returning "" drops the inserted text: with bounds 1 to 99, typing a third digit after
        // "99" is refused.
        return "";
    }
}
