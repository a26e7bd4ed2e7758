/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.model.UserInfo) for this app: the name and
 * avatar that a RongIM.UserInfoProvider gives for a user id.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    public final String id;
    public final String name;
    public final Uri portraitUri;

    public UserInfo(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }
}
