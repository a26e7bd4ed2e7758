/*
 * Mutable global settings kept in static fields that are read and written across the app.
 */
package com.lanrazo.cxkt.base;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * 全局配置
 */
public class AppConfig {
    // 正式发布为true，不打印网络信息
    public static boolean EXTERNAL_RELEASE = false;
    // 服务器最新版本（getVersion返回）
    public static String VERSION_NAME;
    public static int VERSION_CODE;
    /**
     * DialogUtil.downApk derives its request path from this value and keys downCalls by it.
     */
    public static String APK_DOWN_URL;
    // 正在下载的apk，键为下载地址
    public static Map<String, Call<ResponseBody>> downCalls = new HashMap<>();
    // 服务器地址，可用系统属性 cxkt.server 指定
    public static String SERVER = System.getProperty("cxkt.server", "https://203.0.113.10:8080/");
}
