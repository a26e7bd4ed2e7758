/*
 * Public-field holder for selectable options; TestData sets only name, isOk and id, so the other
 * fields stay null.
 */
package com.lanrazo.cxkt.model;

public class OptionsBean {
    public String name;
    public boolean isOk;
    public String tag_id;
    public String id;
    public String title;
    public String tag;
    public String tag_name;
    public String fl_id;
    public String content;
}
