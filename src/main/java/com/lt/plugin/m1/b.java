package com.lt.plugin.m1;

/**
 * A request to pay with WeChat.
 */
public class b {
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
