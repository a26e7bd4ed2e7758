/*
 * Stand-in for ShareSDK (cn.sharesdk.tencent.qq.QQ) for this app: the QQ platform's NAME,
 * the key for ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
