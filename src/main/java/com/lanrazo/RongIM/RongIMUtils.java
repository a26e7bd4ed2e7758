/*
 * Opens this app's private chat screen with a consultant by building a rong conversation Uri whose
 * query parameters carry the consultation details. It also remembers the chat type in a static
 * field that getChatType returns. The type is stored before the activity starts, so the
 * conversation screen sees the value from the most recent startChat call.
 */
package com.lanrazo.RongIM;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanrazo.cxkt.util.StringUtils;

/**
 * 打开与咨询师的私聊 (ConversationActivity 从 Uri 的参数读取咨询信息)
 */
public class RongIMUtils {
    private static int chatType;

    public static void startChat(Context context, int type, String consultUserId, String consultId, String startTime,
                                 String endTime, String headImg, String nickName, String totalAmount) {
        chatType = type;
        // Both title and name receive nickName, and headImg goes through StringUtils.getFullUrl
        // before it is appended.
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", consultUserId)
                .appendQueryParameter("title", nickName)
                .appendQueryParameter("uri", StringUtils.getFullUrl(headImg))
                .appendQueryParameter("consultid", consultId)
                .appendQueryParameter("starttime", startTime)
                .appendQueryParameter("endtime", endTime)
                .appendQueryParameter("name", nickName)
                .appendQueryParameter("price", totalAmount)
                .build();
        // setPackage limits this VIEW intent to activities of this app.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
    }

    //0 文本, 1 语音, 2 视频
    public static int getChatType() {
        return chatType;
    }
}
