/*
 * Plain holder of public expense-record fields, all Strings except int type, with no methods.
 */
package com.lanrazo.cxkt.model;

public class ExpenseRecodeBean {
    public String logId;
    public String createTime;
    public String userId;
    public String businessType;
    public String businessId;
    public String gold;
    public String currentGold;
    public String note;
    public int type;
}
