/*
 * Sends web-page shares through ShareSDK to Sina Weibo, WeChat Moments, WeChat and QQ, and keeps a
 * local fallback image for shares that have no image URL. initShareSdk should run first: it starts
 * the SDK and, on a background thread, writes the app logo to storage once and publishes that path
 * in TEST_IMAGE. Each share attaches a new MyPlatformActionListener. Its callbacks post a toast
 * through AppContext.mHandler and, on success, send "rxbus_share_success" on RxBus.
 */
package com.lanrazo.cxkt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.AppContext;
import com.lanrazo.cxkt.http.httputil.RxBus;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareUtils {
    /**
     * Holds the fallback image path. It stays null until the thread in initImagePath assigns it,
     * and that thread sets it back to null on failure. A share with an empty image URL made before
     * then passes a null path.
     */
    public static String TEST_IMAGE;
    /**
     * The leading slash is needed because the name is appended directly to a directory's absolute
     * path.
     */
    private final static String FILE_NAME = "/share_cxkt_pic.jpg";

    public static void shareSina(String title, String content, String url, String imageurl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        // The Weibo text joins the title, a fixed prompt and the URL. For example, title "A" and
        // url "u" give "A点击看详情u".
        sp.setText(title + "点击看详情" + url);
        sp.setUrl(url);
        sp.setTitleUrl(url);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to TEST_IMAGE.
        if (TextUtils.isEmpty(imageurl)) {
            sp.setImagePath(TEST_IMAGE);//确保SDcard下面存在此张图片
        } else {
            sp.setImageUrl(imageurl);
        }
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
        // 执行图文分享
        weibo.SSOSetting(true);
        weibo.share(sp);
    }

    /**
     * 好友圈
     */
    public static void shareFriends(String title, String content, String url, String imageurl) {
        // Moments uses the content argument for both the title and the text.
        Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(content);
        sp.setText(content);
        sp.setTitleUrl(url);
        sp.setUrl(url);
        if (TextUtils.isEmpty(imageurl)) {
            sp.setImagePath(TEST_IMAGE);//确保SDcard下面存在此张图片
        } else {
            sp.setImageUrl(imageurl); //一张网络图片
        }
        plat.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
        // 执行图文分享
        plat.share(sp);
    }

    /**
     * 微信
     */
    public static void shareWeiXin(String title, String content, String url, String imageurl) {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(content);
        sp.setTitleUrl(url);
        sp.setUrl(url);
        if (TextUtils.isEmpty(imageurl)) {
            sp.setImagePath(TEST_IMAGE);//确保SDcard下面存在此张图片
        } else {
            sp.setImageUrl(imageurl); //一张网络图片
        }
        plat.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
        // 执行图文分享
        plat.share(sp);
    }

    public static void shareQQ(String title, String content, String url, String imageurl) {
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(content);
        sp.setTitleUrl(url);
        sp.setUrl(url);
        if (TextUtils.isEmpty(imageurl)) {
            sp.setImagePath(TEST_IMAGE);//确保SDcard下面存在此张图片
        } else {
            sp.setImageUrl(imageurl); //一张网络图片
        }
        plat.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
        // 执行图文分享
        plat.share(sp);

    }


    /**
     * ShareSDK is initialised before the image path thread starts, and the method returns without
     * waiting for that thread.
     */
    public static void initShareSdk(Context context) {
        ShareSDK.initSDK(context);
        initImagePath(context);
    }

    /**
     * 初始化图片资源路径
     */
    public static void initImagePath(final Context context) {
        // A separate thread keeps bitmap decoding and compression off the caller's thread.
        // TEST_IMAGE is assigned before the file is written, so a share can read the path while
        // the file is still incomplete.
        new Thread() {
            @Override
            public void run() {
                try {
                    // External storage is used only when it is mounted and its root exists;
                    // otherwise the image goes in the app's private files directory.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                            && Environment.getExternalStorageDirectory().exists()) {
                        TEST_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + FILE_NAME;
                    } else {
                        TEST_IMAGE = context.getFilesDir().getAbsolutePath() + FILE_NAME;
                    }
                    File file = new File(TEST_IMAGE);
                    // The logo is written only when the file is absent, so later starts reuse it.
                    // A quality of 100 is the highest JPEG quality.
                    if (!file.exists()) {
                        file.createNewFile();
                        Bitmap pic = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_logo);
                        FileOutputStream fos = new FileOutputStream(file);
                        pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    }
                } catch (Throwable t) {
                    // Any Throwable, from choosing the path through writing the file, leaves
                    // TEST_IMAGE null; a file left half written is removed, so a later start writes it again.
                    t.printStackTrace();
                    if (TEST_IMAGE != null) new File(TEST_IMAGE).delete();
                    TEST_IMAGE = null;
                }
            }
        }.start();
    }

    /**
     * 该class作为分享结果的回调事件处理类
     */
    static class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            // arg1 is the action code that ShareSDK reports. Both it and the throwable are logged
            // before the failure toast is posted.
            Logger.e("分享错误" + arg1 + "===" + arg2.toString());
            // Posting to AppContext.mHandler runs the toast on that handler's thread instead of
            // the SDK callback thread.
            AppContext.mHandler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.makeShortText(AppContext.context(), "分享失败");
                }
            });

        }

        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            // 分享成功
            // 成功后 发送rxbus
            AppContext.mHandler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.makeShortText(AppContext.context(), "分享成功");
                    // The success event is a plain string, so subscribers must compare against
                    // exactly "rxbus_share_success".
                    RxBus.getInstance().send("rxbus_share_success");

                }
            });

        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            // A cancel only shows a toast and sends no RxBus event.
            AppContext.mHandler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.makeShortText(AppContext.context(), "取消分享");

                }
            });

        }
    }
}
