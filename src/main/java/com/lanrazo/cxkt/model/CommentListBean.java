/*
 * One group of liked answers. The outer object holds a content's title, id and type, and comments
 * lists the answers under that content. Fields are read through getters, except comments, which is
 * public.
 */
package com.lanrazo.cxkt.model;

import java.util.List;

/**
 * 赞过的回答, 按内容分组 (supportAsks.json)
 */
public class CommentListBean {
    private String title;
    private String contentId;
    private int type;
    public List<CommentBean> comments;

    public String getTitle() {
        return title;
    }

    public String getContentId() {
        return contentId;
    }

    public int getType() {
        return type;
    }

    public static class CommentBean {
        /**
         * transient excludes this from the serialized form, so it stays 0 until local code sets
         * it.
         */
        public transient int position;//所在的外层行, 本地使用
        private String commentId;
        private String nickName;
        private String headImg;
        private String supportCount;
        private String linkUrl;
        private int type;
        private String content;

        public String getCommentId() {
            return commentId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getSupportCount() {
            return supportCount;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
