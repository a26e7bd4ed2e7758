/*
 * Generic wrapper for findViewById; the result type is taken from the caller's assignment.
 */
package com.lanrazo.cxkt.util;

import android.view.View;

public class ViewFindUtils {

    public static <T extends View> T find(View parent, int id) {
        return parent.findViewById(id);
    }
}
