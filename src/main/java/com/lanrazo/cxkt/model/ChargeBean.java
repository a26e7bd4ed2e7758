package com.lanrazo.cxkt.model;

/**
 * 下单结果: type 0 = 需用 charge 调起支付, 其它 = 已用余额/初心币付清
 */
public class ChargeBean {
    public int type;
    public String charge;
}
