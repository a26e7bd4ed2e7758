package com.lanrazo.cxkt.model;

/**
 * One calendar cell; getRL builds 42 of these, six rows of seven columns.
 */
public class RiLiBean {
    public int week;//星期几
    public int day;//天数
    public boolean isSign;//是否签到
    public boolean isHasData;//是否有数据
    public boolean isNoHasBg;//是否无数据底灰
    public String createTime;//签到时间
}
