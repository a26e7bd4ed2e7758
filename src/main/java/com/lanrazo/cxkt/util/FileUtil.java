/*
 * Turns picked image paths into upload files in list order, compressing each one through
 * PicCameraLocalUtil.
 */
package com.lanrazo.cxkt.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /**
     * 选中图片路径 → 压缩后的上传文件（跳过“添加”占位；压缩失败时用原图）
     */
    public static List<File> getFiles(Context context, List<String> paths) {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            if (Constant.addPhoto.equals(path)) continue;
            try {
                files.add(PicCameraLocalUtil.revitionImageSize(path, context));
            } catch (IOException e) {
                files.add(new File(path));
            }
        }
        return files;
    }
}
