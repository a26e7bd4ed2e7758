/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.PlatformActionListener) for this app: the outcome
 * of a Platform action (8 = fetch user info, 9 = share), called on a background thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
