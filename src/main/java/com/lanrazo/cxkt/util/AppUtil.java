/*
 * Reads this app's own installed package information.
 */
package com.lanrazo.cxkt.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * 当前安装版本（versionCode / versionName）
     */
    public static PackageInfo getCurrentVersion(Context context) {
        try {
            // Flag 0 asks for no extra data. The app's own package is always installed, so the
            // checked exception is rethrown as an unchecked one.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
