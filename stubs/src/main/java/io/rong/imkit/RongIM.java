/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.RongIM) for this app: connects with the token
 * that the backend issued at login, token = userId + ":" + md5hex("rong:" + userId), and keeps the
 * user info provider, the status listener and the message icon flags. Messaging itself is the
 * service's and is not here.
 */
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.UserInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static RongIMClient.ConnectionStatusListener statusListener;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Reports CONNECTING at once, then the outcome on the main thread. */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        status(ConnectionStatus.CONNECTING);
        int i = token == null ? -1 : token.lastIndexOf(':');
        final String userId = i < 0 ? null : token.substring(0, i);
        final boolean ok = userId != null && token.substring(i + 1).equals(md5("rong:" + userId));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                status(ConnectionStatus.CONNECTED);
                callback.onSuccess(userId);
            } else {
                status(ConnectionStatus.TOKEN_INCORRECT);
                callback.onTokenIncorrect();
            }
        });
    }

    private static void status(ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The conversation list and its icons are the service's UI, which is not here. */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    public void enableUnreadMessageIcon(boolean enable) {
    }
}
