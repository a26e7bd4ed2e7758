/*
 * Wrapper around one MyinfoBean, whose public string fields hold profile values such as birthday,
 * education, income, emotional, province and city.
 */
package com.lanrazo.cxkt.model;

/**
 * 我的档案 (getMyInfo.json): {"myinfo":{...}}
 */
public class MyInfoBean {
    private MyinfoBean myinfo;

    public MyinfoBean getMyinfo() {
        return myinfo;
    }

    public static class MyinfoBean {
        public String userName;
        public String birthday;
        public String education;
        public String income;
        public String emotional;
        public String province;
        public String city;
        public String nickName;
    }
}
