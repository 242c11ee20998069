/*
 * Runs every kind of WeChat job once through the IWx interface and prints what each callback
 * receives. The WeChat class answers each request right after it is sent.
 */
package com.lt.plugin;

import android.app.Application;

import com.lt.plugin.m1.a;
import com.lt.plugin.m1.b;
import com.lt.plugin.m1.c;
import com.lt.plugin.m1.d_2;
import com.lt.plugin.m1.e_2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wechat.WeChat;

/**
 * Does the host's part: holds the plug-in as IWx, runs each job once, and prints what reached the
 * callback. WeChat is the stand-in in stubs/, answering as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Prefixes each line with the job's kind, so the output reads like "pay: -2 user cancelled".
     */
    private static Callback<Integer, String> print(String kind) {
        return (code, message) -> System.out.println(kind + ": " + code + " " + message);
    }

    @Test
    public void run() {
        IWx wx = new Wx("wxappid");
        // Prints false here and true after WeChat.install, since isReady only asks whether WeChat
        // is installed.
        System.out.println("isReady before install: " + wx.isReady(app));
        WeChat weChat = WeChat.install();
        System.out.println("isReady after install: " + wx.isReady(app));

        wx.attach(app, print("log in"));
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "081aBc";
        // Each answer must follow its attach, because answer looks up the request of the same
        // type; the login prints its code, 081aBc, rather than errStr.
        weChat.answer(login);

        a page = new a();
        page.url = "https://example.com/news";
        page.title = "News";
        page.description = "Today's news";
        wx.attach(page, app, print("share a web page"));
        // This answer sets no fields, so the line prints errCode 0 and a null message.
        weChat.answer(new SendMessageToWX.Resp());

        b pay = new b();
        pay.partnerId = "partner-1";
        pay.prepayId = "prepay-1";
        pay.nonceStr = "nonce-1";
        pay.timeStamp = "1765900000";
        pay.packageValue = "Sign=WXPay";
        pay.sign = "signature-1";
        wx.attach(pay, app, print("pay"));
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        paid.errStr = "user cancelled";
        weChat.answer(paid);

        c mini = new c();
        mini.userName = "gh_mini";
        mini.path = "pages/index/index";
        wx.attach(mini, app, print("open a mini program"));
        WXLaunchMiniProgram.Resp opened = new WXLaunchMiniProgram.Resp();
        opened.extMsg = "back from the mini program";
        // The mini program's callback gets extMsg, not errStr.
        weChat.answer(opened);

        d_2 chat = new d_2();
        chat.corpId = "corp-1";
        chat.url = "https://example.com/service";
        wx.attach(chat, app, print("open a customer-service chat"));
        weChat.answer(new WXOpenCustomerServiceChat.Resp());

        e_2 text = new e_2();
        text.text = "Hello from the plug-in";
        text.scene = SendMessageToWX.Req.WXSceneTimeline;
        wx.attach(text, app, print("share a text"));
        weChat.answer(new SendMessageToWX.Resp());

        // A web page with no fields gets no answer, so anything printed for it comes from send at
        // once.
        wx.attach(new a(), app, print("share a web page with no url"));
    }
}
