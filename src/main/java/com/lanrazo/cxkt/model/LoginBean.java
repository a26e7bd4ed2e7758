/*
 * Plain holder of public login fields, with no methods or checks; userType and type are ints and
 * every other field is a String that stays null until assigned.
 */
package com.lanrazo.cxkt.model;

public class LoginBean {
    public String headImg;
    public String nickName;
    public String userId;
    public int userType;
    public String token;
    public String birthday;
    public String province;
    public String city;
    public String income;
    public String education;
    public String emotional;
    public String userName;
    public String rongToken;
    public String phone;
    public int type;
}
