/*
 * Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat) for this app: the WeChat platform's NAME,
 * the key for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
