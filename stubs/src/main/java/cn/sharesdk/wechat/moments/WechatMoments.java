/*
 * Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments) for this app: the WeChat Moments platform's NAME,
 * the key for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
