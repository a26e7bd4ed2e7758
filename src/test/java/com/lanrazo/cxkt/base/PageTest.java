/*
 * Base for the content-page tests, on top of AppTest's launch, wait and click helpers. It writes
 * new contents straight into the server's store, reads back share counts and comments, finds a
 * page's related-content dialog and reads the URL a page's WebView last loaded. Every access to
 * server.store takes the store's lock, since the server's thread uses the same objects.
 */
package com.lanrazo.cxkt.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrazo.cxkt.AppTest;
import com.lanrazo.cxkt.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the content-page tests: an activity to start pages from, new content, shares and comments. */
abstract class PageTest extends AppTest {

    /**
     * A bare Activity only serves as the context pages are started from.
     */
    protected Activity host() {
        return launch(Activity.class);
    }

    /** New content titled "内容"+id; contents made with the same tag (null: a new one) share an interest no other content has. */
    protected String content(int type, String userId, String tag) {
        synchronized (server.store) {
            // Ids come from the store's shared counter, so every content made here gets a new one.
            // For example, with seq at 5 a call with a null tag gives id "6" and interest "t6",
            // and a later call with tag "6" gets "t6" too.
            String id = "" + ++server.store.seq;
            JsonObject c = new JsonObject();
            c.addProperty("contentId", id);
            c.addProperty("type", type);
            c.addProperty("title", "内容" + id);
            c.addProperty("userId", userId);
            for (String k : new String[]{"content", "image", "linkUrl"}) c.addProperty(k, "");
            c.addProperty("price", "0");
            c.addProperty("viewCount", 0);
            c.addProperty("askType", 0);
            c.addProperty("createTime", "2025-03-07 10:00:00");
            JsonArray interests = new JsonArray();
            interests.add("t" + (tag == null ? id : tag));
            c.add("interests", interests);
            server.store.contents.add(c);
            return id;
        }
    }

    protected int shareCount(String contentId) {
        synchronized (server.store) {
            String n = StubServer.s(StubServer.find(server.store.contents, "contentId", contentId), "shareCount");
            // An empty shareCount reads as 0.
            return n.isEmpty() ? 0 : Integer.parseInt(n);
        }
    }

    /** The related-content dialog that this page shows after a share. */
    protected Dialog related(Activity page) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View list = d.findViewById(R.id.rv_dialog);
            // A dialog counts only if its list belongs to this very page and it is still showing,
            // so a dialog from another page is never taken.
            if (list != null && list.getContext() == page && d.isShowing()) return d;
        }
        return null;
    }

    protected void waitShown(String toast) {
        waitUntil(() -> ShadowToast.showedToast(toast));
    }

    protected String url(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview_url)).getLastLoadedUrl();
    }

    /**
     * Keeps the comments on one content by one user, in store order, so index 0 is the first one
     * stored.
     */
    protected List<JsonObject> comments(String contentId, String userId) {
        synchronized (server.store) {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : server.store.comments) {
                if (StubServer.s(c, "contentId").equals(contentId) && StubServer.s(c, "userId").equals(userId)) all.add(c);
            }
            return all;
        }
    }
}
