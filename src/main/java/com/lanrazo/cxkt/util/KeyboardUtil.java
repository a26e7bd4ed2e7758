/*
 * Hides the soft keyboard for the focused view or for a given window token, and tells whether a
 * touch fell outside a focused EditText so the caller can hide the keyboard.
 */
package com.lanrazo.cxkt.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    public static void hideSoftKeyboard(Activity activity) {
        View v = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (v != null) hideKeyboard(activity, v.getWindowToken());
    }

    /**
     * 焦点在输入框且点击位置在输入框外时返回 true
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        if (!(v instanceof EditText)) return false;
        int[] l = new int[2];
        v.getLocationInWindow(l);
        // The event position is compared with the view's window coordinates, so the event must be
        // in window coordinates, as it is in Activity.dispatchTouchEvent. A touch exactly on an
        // edge counts as inside.
        return ev.getX() < l[0] || ev.getX() > l[0] + v.getWidth() || ev.getY() < l[1] || ev.getY() > l[1] + v.getHeight();
    }

    public static void hideKeyboard(Context context, IBinder token) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
