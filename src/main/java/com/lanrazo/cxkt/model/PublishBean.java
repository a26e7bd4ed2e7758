/*
 * Mutable holder for one published item. Its title, type, id, pic, doc and the approval and reply
 * counts are all strings filled through setters, so callers building entries must set each field
 * they need.
 */
package com.lanrazo.cxkt.model;

/**
 * 我的发布 (本地测试数据)
 */
public class PublishBean {
    private String title;
    private String type;
    private String approvalNum;
    private String id;
    private String pic;
    private String doc;
    private String replyNum;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setApprovalNum(String approvalNum) {
        this.approvalNum = approvalNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }
}
