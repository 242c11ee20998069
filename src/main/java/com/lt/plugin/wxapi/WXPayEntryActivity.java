package com.lt.plugin.wxapi;

/**
 * Where WeChat answers a payment.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
