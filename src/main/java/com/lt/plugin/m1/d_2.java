package com.lt.plugin.m1;

/**
 * A request to open a WeChat customer-service chat.
 */
public class d_2 {
    public String corpId;
    public String url;
}
