/*
 * Returns the app's storage directory as an absolute path ending in a separator, using internal
 * files when external app storage is null.
 */
package com.lanrazo.mp3;

import com.lanrazo.cxkt.base.AppContext;

import java.io.File;

/**
 * 录音文件目录
 */
public class FileUtils {

    //应用自己的目录, 以分隔符结尾
    public static String getAppPath() {
        File dir = AppContext.context().getExternalFilesDir(null);
        if (dir == null) {
            dir = AppContext.context().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
