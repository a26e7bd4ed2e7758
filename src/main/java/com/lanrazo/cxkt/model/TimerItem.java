/*
 * Holds a name and a long expirationTime set by the constructor; time stays null unless assigned
 * later.
 */
package com.lanrazo.cxkt.model;

public class TimerItem {
    public long expirationTime;//过期时间
    public String time;
    public String name;

    public TimerItem(String name, long expirationTime) {
        this.name = name;
        this.expirationTime = expirationTime;
    }
}
