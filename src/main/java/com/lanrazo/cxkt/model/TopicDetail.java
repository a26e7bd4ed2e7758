/*
 * Topic list entry filled from the response. joined and status have setters, so an entry can be
 * updated in place without reloading the list.
 */
package com.lanrazo.cxkt.model;

/**
 * 话题: status 0 未开始/1 直播中/2 已结束, joined 0/1
 */
public class TopicDetail {
    private String topicId;
    private int joined;
    private int status;
    private String image;
    /**
     * startTime is kept as the received string.
     */
    private String startTime;
    private String title;
    private String content;

    public String getTopicId() {
        return topicId;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
