/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.Platform) for this app: a sign-in/share platform
 * (WeChat, WeChat Moments, QQ, Weibo) holding this device's account for it. showUser authorizes
 * that account (action 8); share (action 9) succeeds when the share carries a title, a text, a
 * link and an image (an image URL or an existing image file). Results arrive on a background thread.
 */
package cn.sharesdk.framework;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private final String accountId;
    private final String accountName;
    private final String accountIcon;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String accountId, String accountName, String accountIcon) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.accountIcon = accountIcon;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /** Sign-in through the platform's own app (SSO) or a web page ends in the same account here. */
    public void SSOSetting(boolean disableSSO) {
    }

    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null);
    }

    /** Authorizes this device's account and reports its profile (account null: the signed-in user). */
    public void showUser(String account) {
        new Thread(() -> {
            db.set(accountId, accountName, accountIcon);
            HashMap<String, Object> res = new HashMap<>();
            res.put("userId", accountId);
            res.put("userName", accountName);
            res.put("userIcon", accountIcon);
            listener.onComplete(this, 8, res);
        }).start();
    }

    public void share(ShareParams sp) {
        new Thread(() -> {
            boolean image = !TextUtils.isEmpty(sp.imageUrl) || (sp.imagePath != null && new File(sp.imagePath).isFile());
            if (!TextUtils.isEmpty(sp.title) && !TextUtils.isEmpty(sp.text) && !TextUtils.isEmpty(sp.url) && !TextUtils.isEmpty(sp.titleUrl) && image) {
                listener.onComplete(this, 9, new HashMap<>());
            } else {
                listener.onError(this, 9, new Throwable("分享内容不全: 需要标题、内容、链接和图片"));
            }
        }).start();
    }

    public static class ShareParams {
        String title, text, url, titleUrl, imagePath, imageUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /** Every share here is checked as a web page: title, text, links and an image. */
        public void setShareType(int shareType) {
        }
    }
}
