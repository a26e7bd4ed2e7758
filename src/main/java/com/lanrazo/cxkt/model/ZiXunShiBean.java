/*
 * Data holder for a consultation reply: price and content fields at the top, two nested
 * participant records of the same shape, and a list of interests. The activity below reads Type
 * and Consult.isPay to decide whether to open a chat.
 */
package com.lanrazo.cxkt.model;

import java.util.List;

public class ZiXunShiBean {

    public String ConsulType;
    public int Type;
    public int Unit;
    public int Price;
    public String TextContent;
    public String AudioContent;
    public String AudioTime;
    public ConsultantBean Consult;
    public ConsultantBean Consultant;
    public List<SimpleBean> Interest;

    public static class ConsultantBean{
        public String startTime;
        public String endTime;
        public String consultId;
        public String consultUserId;
        public String nickName;
        public String headImg;
        public String totalAmount;
        public int type;
        public int isPay;//是否支付
        public int userType;
        public int userId;
        public String phone;
    }

}
