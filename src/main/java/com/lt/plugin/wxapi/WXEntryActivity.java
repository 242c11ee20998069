/*
 * Receives WeChat's reply intent and lets the SDK decode it into a response for onResp. onResp
 * passes the response to Wx.onResp, and the activity then closes.
 */
package com.lt.plugin.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lt.plugin.Wx;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat answers the app's requests: hands the answer to Wx and finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
        // finish right after handling, so no empty screen stays over the app.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Wx.onResp(resp);
    }
}
