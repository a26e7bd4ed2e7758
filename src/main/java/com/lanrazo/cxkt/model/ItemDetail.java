/*
 * Read-only content list entry filled from the response. createTime and the counts are strings as
 * received, so callers must parse them before doing arithmetic or sorting.
 */
package com.lanrazo.cxkt.model;

/**
 * 内容列表项: type 0 文章, 1 音频, 2 视频, 3 问答
 */
public class ItemDetail {
    private String contentId;
    private int type;
    private String title;
    private String content;
    private String image;
    private String createTime;
    private String replayCount;
    private String viewCount;

    public String getContentId() {
        return contentId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReplayCount() {
        return replayCount;
    }

    public String getViewCount() {
        return viewCount;
    }
}
