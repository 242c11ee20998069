/*
 * Turns each kind of host request into a WeChat OpenSDK request and relays WeChat's later answer
 * to the caller's callback. Every attach builds an SDK request from the host's fields and ends in
 * send. If WeChat is missing or refuses the request, send reports at once; otherwise it parks the
 * callback in the static WAITING map under the request's type. The answer arrives separately:
 * WXEntryActivity calls onResp, which takes the callback back out by the response's type, so the
 * map is shared by every Wx instance.
 */
package com.lt.plugin;

import android.content.Context;

import com.lt.plugin.m1.a;
import com.lt.plugin.m1.b;
import com.lt.plugin.m1.c;
import com.lt.plugin.m1.d_2;
import com.lt.plugin.m1.e_2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The WeChat plug-in on WeChat's OpenSDK. Each attach sends one request to WeChat and keeps its
 * callback under the request's type until WeChat answers through the wxapi entry activities.
 */
public class Wx implements IWx {
    /**
     * Keyed by SDK request type, so only one callback per type can wait, and a second request of
     * the same type sent before an answer replaces the first callback. Different types wait side
     * by side and may be answered in any order.
     */
    private static final Map<Integer, Callback<Integer, String>> WAITING = new HashMap<>();

    private final String appId;

    public Wx(String appId) {
        this.appId = appId;
    }

    @Override
    public String getTag() {
        return "wx";
    }

    @Override
    public boolean isReady(Context context) {
        return api(context).isWXAppInstalled();
    }

    @Override
    public void attach(Context context, Callback<Integer, String> callback) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        send(context, req, callback);
    }

    @Override
    public void attach(a request, Context context, Callback<Integer, String> callback) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(request.url));
        message.title = request.title;
        message.description = request.description;
        share(message, request.scene, context, callback);
    }

    @Override
    public void attach(b request, Context context, Callback<Integer, String> callback) {
        PayReq req = new PayReq();
        // The app id comes from the constructor, not from the request object, so every payment
        // carries the id this Wx was built with.
        req.appId = appId;
        req.partnerId = request.partnerId;
        req.prepayId = request.prepayId;
        req.nonceStr = request.nonceStr;
        req.timeStamp = request.timeStamp;
        req.packageValue = request.packageValue;
        req.sign = request.sign;
        send(context, req, callback);
    }

    @Override
    public void attach(c request, Context context, Callback<Integer, String> callback) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = request.userName;
        req.path = request.path;
        req.miniprogramType = request.miniprogramType;
        send(context, req, callback);
    }

    @Override
    public void attach(d_2 request, Context context, Callback<Integer, String> callback) {
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = request.corpId;
        req.url = request.url;
        send(context, req, callback);
    }

    @Override
    public void attach(e_2 request, Context context, Callback<Integer, String> callback) {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(request.text));
        message.description = request.text;
        share(message, request.scene, context, callback);
    }

    /**
     * Hands WeChat's answer to the callback waiting for its type: the login's code, the mini
     * program's extMsg, or else errStr.
     */
    public static void onResp(BaseResp resp) {
        // remove rather than get, so each callback fires for at most one answer; an answer with no
        // waiting callback, or a second answer of the same type, is dropped.
        Callback<Integer, String> callback = WAITING.remove(resp.getType());
        if (callback == null) {
            return;
        }
        // errStr is the default message, and login and mini program answers replace it: a login
        // answer with code C0DE and errCode 0 reaches the callback as (0, "C0DE").
        String message = resp.errStr;
        if (resp instanceof SendAuth.Resp) {
            message = ((SendAuth.Resp) resp).code;
        } else if (resp instanceof WXLaunchMiniProgram.Resp) {
            message = ((WXLaunchMiniProgram.Resp) resp).extMsg;
        }
        callback.callback(resp.errCode, message);
    }

    private IWXAPI api(Context context) {
        // A new API object on each call; the false flag turns off the SDK's signature check.
        return WXAPIFactory.createWXAPI(context, appId, false);
    }

    private void share(WXMediaMessage message, int scene, Context context, Callback<Integer, String> callback) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;
        send(context, req, callback);
    }

    private void send(Context context, BaseReq req, Callback<Integer, String> callback) {
        IWXAPI api = api(context);
        // Checked first, so a missing WeChat is reported at once with ERR_UNSUPPORT (-5) and no
        // callback is left waiting.
        if (!api.isWXAppInstalled()) {
            callback.callback(BaseResp.ErrCode.ERR_UNSUPPORT, "WeChat is not installed");
            return;
        }
        api.registerApp(appId);
        // Stored before sendReq so the callback is in place when the answer comes back. If sendReq
        // returns false, for example for a payment whose fields are all empty, the callback is
        // taken out again and the caller hears ERR_SENT_FAILED (-3) at once.
        WAITING.put(req.getType(), callback);
        if (!api.sendReq(req)) {
            WAITING.remove(req.getType());
            callback.callback(BaseResp.ErrCode.ERR_SENT_FAILED, "WeChat refused the request");
        }
    }
}
