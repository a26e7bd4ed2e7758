/*
 * Stand-in for ShareSDK (cn.sharesdk.sina.weibo.SinaWeibo) for this app: the Sina Weibo platform's NAME,
 * the key for ShareSDK.getPlatform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
