/*
 * Checks each Wx request end to end against the WeChat class: what WeChat received from the
 * request, and the "code message" lines the shared callback collected. Each test installs WeChat
 * itself, except the one that first checks behaviour without it.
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

import java.util.ArrayList;
import java.util.List;

import wechat.WeChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WxTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IWx wx = new Wx("wxapp");
    private final List<String> results = new ArrayList<>();
    /**
     * Records every callback as "errCode message", so assertions compare exact strings such as "-2
     * cancelled".
     */
    private final Callback<Integer, String> callback = (code, message) -> results.add(code + " " + message);

    /**
     * Sets the error fields that the plug-in passes on for responses whose message is errStr.
     */
    private static <T extends BaseResp> T resp(T resp, int errCode, String errStr) {
        resp.errCode = errCode;
        resp.errStr = errStr;
        return resp;
    }

    /**
     * Passes when each field occurs anywhere in received, the text of what WeChat got, and shows
     * that text on failure.
     */
    private void assertReceived(String received, String... fields) {
        for (String field : fields) {
            assertTrue(received, received.contains(field));
        }
    }

    @Test
    public void logsIn() {
        WeChat weChat = WeChat.install();
        wx.attach(app, callback);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "C0DE";
        // The login's message is its code, so results holds "0 C0DE" although errStr was never
        // set.
        assertReceived(weChat.answer(resp), "_wxapi_sendauth_req_scope=snsapi_userinfo");
        assertEquals(List.of("0 C0DE"), results);
    }

    @Test
    public void sharesWebPage() {
        WeChat weChat = WeChat.install();
        a request = new a();
        request.url = "https://example.com/p";
        request.title = "Title";
        request.description = "About";
        request.scene = SendMessageToWX.Req.WXSceneTimeline;
        wx.attach(request, app, callback);
        String received = weChat.answer(resp(new SendMessageToWX.Resp(), 0, "shared"));
        // WXSceneTimeline reaches WeChat as scene 1.
        assertReceived(received, "https://example.com/p", "Title", "About", "_wxapi_sendmessagetowx_req_scene=1");
        assertEquals(List.of("0 shared"), results);
    }

    @Test
    public void paysThroughPayEntry() {
        WeChat weChat = WeChat.install();
        b request = new b();
        request.partnerId = "partner";
        request.prepayId = "prepay";
        request.nonceStr = "nonce";
        request.timeStamp = "1700000000";
        request.packageValue = "Sign=WXPay";
        request.sign = "signed";
        wx.attach(request, app, callback);
        String received = weChat.answer(resp(new PayResp(), BaseResp.ErrCode.ERR_USER_CANCEL, "cancelled"));
        // The app id wxapp comes from the constructor, so finding it shows that Wx adds it to the
        // payment; the PayResp answer goes back through WXPayEntryActivity.
        assertReceived(received, "wxapp", "partner", "prepay", "nonce", "1700000000", "Sign=WXPay", "signed");
        assertEquals(List.of("-2 cancelled"), results);
    }

    @Test
    public void opensMiniProgram() {
        WeChat weChat = WeChat.install();
        c request = new c();
        request.userName = "gh_mini";
        request.path = "pages/index";
        request.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        wx.attach(request, app, callback);
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "from mini";
        String received = weChat.answer(resp);
        // Mini program requests reach WeChat as query arguments, so answer returns them joined by
        // commas. MINIPROGRAM_TYPE_PREVIEW shows as 2, and the callback gets extMsg.
        assertReceived(received, "gh_mini, pages/index, 2,");
        assertEquals(List.of("0 from mini"), results);
    }

    @Test
    public void opensCustomerServiceChat() {
        WeChat weChat = WeChat.install();
        d_2 request = new d_2();
        request.corpId = "corp";
        request.url = "https://work.example.com/kf";
        wx.attach(request, app, callback);
        String received = weChat.answer(resp(new WXOpenCustomerServiceChat.Resp(), 0, "chat"));
        assertReceived(received, "corp", "https://work.example.com/kf");
        // Customer-service answers are not special-cased, so their errStr is the message.
        assertEquals(List.of("0 chat"), results);
    }

    @Test
    public void sharesText() {
        WeChat weChat = WeChat.install();
        e_2 request = new e_2();
        request.text = "hello";
        request.scene = SendMessageToWX.Req.WXSceneFavorite;
        wx.attach(request, app, callback);
        String received = weChat.answer(resp(new SendMessageToWX.Resp(), 0, "saved"));
        // WXSceneFavorite reaches WeChat as scene 2, and the text alone fills the message.
        assertReceived(received, "hello", "_wxapi_sendmessagetowx_req_scene=2");
        assertEquals(List.of("0 saved"), results);
    }

    @Test
    public void refusesAtOnceWithoutWeChatOrWithAnEmptyField() {
        assertFalse(wx.isReady(app));
        wx.attach(app, callback);
        WeChat.install();
        assertTrue(wx.isReady(app));
        wx.attach(new b(), app, callback);
        // Before install, attach fails with -5 and sends nothing. After install, sendReq refuses
        // an empty payment with -3, and neither call waits for an answer.
        assertEquals(List.of("-5 WeChat is not installed", "-3 WeChat refused the request"), results);
    }

    @Test
    public void oneCallbackServesTwoKindsAnsweredInTheOtherOrder() {
        WeChat weChat = WeChat.install();
        e_2 text = new e_2();
        text.text = "hello";
        wx.attach(text, app, callback);
        c mini = new c();
        mini.userName = "gh_mini";
        wx.attach(mini, app, callback);
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "from mini";
        // The text share and the mini program wait under different types, so the later request
        // does not replace the earlier one. Each answer, given in reverse order, finds its own
        // request and reaches the callback once.
        assertReceived(weChat.answer(resp), "gh_mini");
        assertReceived(weChat.answer(resp(new SendMessageToWX.Resp(), 0, "shared")), "hello");
        assertEquals(List.of("0 from mini", "0 shared"), results);
    }
}
