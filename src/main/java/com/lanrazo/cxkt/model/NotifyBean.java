/*
 * Public-field holder that TestData fills only partly; any String it leaves unset stays null.
 */
package com.lanrazo.cxkt.model;

public class NotifyBean {
    public String pic;
    public String date;
    public String time;
    public String name;
    public boolean isOk;
    public int type;
    public String week;
}
