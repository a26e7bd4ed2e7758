/*
 * Reports the size of Glide's photo cache directory as short text and clears both Glide caches,
 * all through one eagerly created singleton.
 */
package com.lanrazo.cxkt.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Glide 图片缓存大小与清理
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * 磁盘缓存大小，如 "1.5MB"
     */
    public String getCacheSize(Context context) {
        double size = getSize(Glide.getPhotoCacheDir(context));
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB: 1572864 bytes becomes
        // 1536 KB, then 1.5, shown as "1.5MB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new DecimalFormat("0.##").format(size) + units[i];
    }

    private long getSize(File file) {
        if (file == null) return 0;
        File[] list = file.listFiles();
        // listFiles returns null for a plain file, so that file's length is counted; a null
        // directory counts as 0.
        if (list == null) return file.length();
        long size = 0;
        for (File f : list) size += getSize(f);
        return size;
    }

    /**
     * 内存缓存在主线程清，磁盘缓存在子线程清
     */
    public void clearImageAllCache(final Context context) {
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide requires disk cache clearing off the main thread, hence the new thread;
                // clearMemory above must run on the main thread.
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
