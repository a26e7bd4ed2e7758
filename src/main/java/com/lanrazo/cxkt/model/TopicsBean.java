/*
 * Wrapper for a topic detail response holding one TopicBean. userType, userId and title sit behind
 * getters, while headImg and nickName are public fields.
 */
package com.lanrazo.cxkt.model;

/**
 * 话题详情 (details.json): {"topic":{...}}
 */
public class TopicsBean {
    private TopicBean topic;

    public TopicBean getTopic() {
        return topic;
    }

    public static class TopicBean {
        private int userType;
        private String userId;
        private String title;
        public String headImg;
        public String nickName;

        public int getUserType() {
            return userType;
        }

        public String getUserId() {
            return userId;
        }

        public String getTitle() {
            return title;
        }
    }
}
