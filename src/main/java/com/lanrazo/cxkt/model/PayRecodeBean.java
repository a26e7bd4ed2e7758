/*
 * Mutable holder for one purchase record whose type, time, fee and title are all strings behind
 * plain getters and setters. fee is text, so any sum must parse it first.
 */
package com.lanrazo.cxkt.model;

/**
 * 购买记录 (本地测试数据)
 */
public class PayRecodeBean {
    private String type;
    private String time;
    private String fee;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
