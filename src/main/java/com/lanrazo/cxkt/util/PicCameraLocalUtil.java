/*
 * Starts gallery picking and camera capture for a result, maps a picked Uri to a file path through
 * MediaStore, and shrinks a picked image into a JPEG in the cache directory for upload. The camera
 * path creates a MediaStore row up front and returns that row's file path before the capture
 * finishes, so the caller keeps the path and reads the file once the result arrives.
 */
package com.lanrazo.cxkt.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相册选图 / 拍照 / 压缩上传图片
 */
public class PicCameraLocalUtil {

    /**
     * 相册选图，结果在 onActivityResult 的 REQUEST_CODE_LOCAL(200)
     */
    public static void selectPicFromLocal(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Constant.REQUEST_CODE_LOCAL);
    }

    /**
     * 拍照，结果在 REQUEST_CODE_CAMERA(400)，照片写入返回的文件。
     * 输出地址是在相册(MediaStore)新建的一条，content Uri 在 Android 7+ 也能交给相机；每次拍新的一张，上一张(current)留在相册
     */
    public static File selectPicFromCamera(Activity activity, File current) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "cxkt_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The row is inserted first so the camera has a content Uri to write to; the intent grants
        // write permission on that Uri.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), Constant.REQUEST_CODE_CAMERA);
        // The path comes from the new row's DATA column.
        return new File(getPicByUri(activity, uri));
    }

    /**
     * Uri → 图片文件路径
     */
    public static String getPicByUri(Context context, Uri uri) {
        // A file Uri already holds the path; other schemes are looked up through their DATA
        // column.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            // An empty cursor gives null, and the cursor is closed in every case.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 压缩图片：长边缩到 1280 以内，JPEG 80% 存入缓存目录，返回上传用的文件
     */
    public static File revitionImageSize(String path, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only reads the image dimensions; no pixel memory is allocated.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits within 1280: for 4000x3000 it goes 1,
        // 2, 4, and the image decodes at about 1000x750. An unreadable file leaves the width at
        // -1, so the sample size stays 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode is reported as an IOException, which FileUtil catches so it can upload
        // the original file instead.
        if (bitmap == null) throw new IOException("无法读取图片 " + path);
        // Each call creates a new, uniquely named file, and the caller owns it.
        File file = File.createTempFile("upload", ".jpg", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
            // The stream is closed and the bitmap memory is released even if compressing throws.
            bitmap.recycle();
        }
        return file;
    }
}
