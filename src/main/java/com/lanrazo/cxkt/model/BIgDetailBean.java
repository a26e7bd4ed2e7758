/*
 * Read-only holder for a content detail response. The outer object wraps a single ContentBean,
 * whose fields are filled from the JSON and exposed only through getters.
 */
package com.lanrazo.cxkt.model;

/**
 * 内容详情 (getContent.json): {"content":{...}}
 */
public class BIgDetailBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int userType;
        private String userId;
        private String headImg;
        private String nickName;
        private String contentId;
        private int type;
        private String title;
        /**
         * Price stays a string exactly as received; callers parse it when they need a number.
         */
        private String price;

        public int getUserType() {
            return userType;
        }

        public String getUserId() {
            return userId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getContentId() {
            return contentId;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }
}
