/*
 * Plain holder of public message fields, all Strings except int type, with no methods or
 * validation.
 */
package com.lanrazo.cxkt.model;

public class MsgBean {
    public String logId;
    public String createTime;
    public String userId;
    public String businessId;
    public String title;
    public String message;
    public String text;
    public String time;
    public String status;
    public int type;
}
