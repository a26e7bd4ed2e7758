/*
 * One reservation from the response. type, status and consultId are read through getters, while
 * consultUserId, the times, headImg, nickName and isPay are public fields. These fields, with
 * totalAmount, are the values RongIMUtils.startChat takes.
 */
package com.lanrazo.cxkt.model;

/**
 * 我的预约 (userList.json): type 0 文本/1 语音/2 视频, status 1 已预约/2 进行中/3 已结束/4 已取消
 */
public class ReservationBean {
    private String createTime;
    private int type;
    private String totalAmount;
    private int status;
    private int consultId;
    public String consultUserId;
    public String startTime;
    public String endTime;
    public String headImg;
    public String nickName;
    public int isPay;//是否支付

    public String getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Lets a list entry's status change in place, for example to 4, without reloading.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getConsultId() {
        return consultId;
    }
}
