/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK) for this app: one Platform per name, each
 * with this device's account on it. Avatars are paths on the app's own backend, which serves them.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    static {
        add(Wechat.NAME, "wx_device_0001", "微信用户", "/img/third_wechat.png");
        add(WechatMoments.NAME, "wx_device_0001", "微信用户", "/img/third_wechat.png");
        add(QQ.NAME, "qq_device_0001", "QQ用户", "/img/third_qq.png");
        add(SinaWeibo.NAME, "wb_device_0001", "微博用户", "/img/third_weibo.png");
    }

    private static void add(String name, String userId, String userName, String userIcon) {
        PLATFORMS.put(name, new Platform(userId, userName, userIcon));
    }

    /** The platforms and their accounts are set up with this class; there is nothing more to do. */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String platformName) {
        return PLATFORMS.get(platformName);
    }
}
