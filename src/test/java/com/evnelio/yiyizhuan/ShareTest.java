/*
 * Checks the share paths the home page's JavaScript can start: WeChat friends, mini programs,
 * native text or image shares, QQ, and the income poster's QR code. The tests record what reached
 * WeChat or QQ through the fake WeChat and Robolectric's started-activity queue, and the reward
 * through the backend. shareArticle is the full flow from the page's call to WeChat's answer, and
 * it is run twice to show the first-share reward is paid once.
 */
package com.evnelio.yiyizhuan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.ui.activity.BaskIncomeActivity;
import com.evnelio.yiyizhuan.app.ui.activity.SignActivity;
import com.evnelio.yiyizhuan.app.ui.dialog.WXShareDialog;
import com.evnelio.yiyizhuan.wxapi.NativeShareActivity;
import com.evnelio.yiyizhuan.wxapi.WXEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Backend;
import host.Host;
import host.WeChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends HostTestBase {
    /**
     * The article JSON that platformShare receives, with its url later checked in the WeChat
     * request.
     */
    private static final String ARTICLE = "{\"title\":\"今日热点\",\"text\":\"城市新地标落成\",\"url\":\"http://h5.app.example/art/1001.html\",\"isArtVideo\":true}";

    /** The page shares an article, the user picks WeChat friends and sends it there. */
    private static SendMessageToWX.Req shareArticle(MainActivity main) {
        page(main).platformShare(ARTICLE);
        assertTrue(Host.pump(() -> ShadowDialog.getLatestDialog() instanceof WXShareDialog, 5000));
        // Taps the share option for WeChat friends in the share dialog.
        assertTrue(Host.tapOnDialog(R.id.only_share_wx_ll));
        WXEntryActivity entry = Host.follow(WXEntryActivity.class, 5000);
        // Waits until the app has launched an activity toward WeChat before answering.
        assertTrue(Host.pump(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 10000));
        // Returns the request WeChat received, so callers can inspect its scene and media.
        return WeChat.answerShare(entry, BaseResp.ErrCode.ERR_OK);
    }

    @Test
    public void aWeChatShareReachesWeChatAndPaysTheFirstShareRewardOnce() throws Exception {
        String uuid = loggedIn("小明");
        MainActivity main = (MainActivity) Host.launch(MainActivity.class);
        SendMessageToWX.Req req = shareArticle(main);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://h5.app.example/art/1001.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(Host.pump(() -> "0.6".equals(Backend.get().moneyOf(uuid)), 10000));
        // The first share must also hide the new-user money offer in the app's cached settings.
        assertTrue(Host.pump(() -> !User.get().getAllApp().new_user_show_money.is_show, 5000));

        shareArticle(main);
        // Gives any second reward request time to show up before the requests are counted.
        Host.settle(500);
        // One firstShareReward request over both shares, and an unchanged balance, show the reward
        // is paid only once.
        assertEquals(1, Backend.get().requests.stream().filter(r -> r.endsWith("firstShareReward")).count());
        assertEquals("0.6", Backend.get().moneyOf(uuid));
    }

    @Test
    public void aMiniProgramIsOpenedInWeChat() throws Exception {
        loggedIn("小明");
        MainActivity main = (MainActivity) Host.launch(MainActivity.class);
        page(main).launchMiniProgram("{\"userName\":\"gh_1a2b3c\",\"miniPath\":\"pages/index?from=app\",\"miniprogramType\":0}");
        Host.follow(WXEntryActivity.class, 5000);
        assertTrue(Host.pump(() -> !WeChat.providerCalls.isEmpty(), 5000));
        String call = WeChat.providerCalls.get(0);
        // The message names the recorded call, so a failure shows what reached WeChat.
        assertTrue(call, call.contains("launchWXMiniprogram") && call.contains("gh_1a2b3c") && call.contains("pages/index?from=app"));
    }

    @Test
    public void aMiniProgramShareReachesWeChatAsAMiniProgram() throws Exception {
        loggedIn("小明");
        MainActivity main = (MainActivity) Host.launch(MainActivity.class);
        page(main).shareMiniProgram("{\"userName\":\"gh_1a2b3c\",\"miniPath\":\"pages/art?id=1001\",\"webpageUrl\":\"http://h5.app.example/art/1001.html\",\"title\":\"今日热点\",\"image\":\"http://cdn.example/img/art1.png\"}");
        WXEntryActivity entry = Host.follow(WXEntryActivity.class, 5000);
        assertTrue(Host.pump(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 10000));
        SendMessageToWX.Req req = WeChat.answerShare(entry, BaseResp.ErrCode.ERR_OK);
        WXMiniProgramObject mini = (WXMiniProgramObject) req.message.mediaObject;
        // startsWith leaves room for extra text after the user name.
        assertTrue(mini.userName.startsWith("gh_1a2b3c"));
    }

    @Test
    public void nativeShareSendsTextOrADownloadedImageToWeChatsShareScreen() throws Exception {
        loggedIn("小明");
        MainActivity main = (MainActivity) Host.launch(MainActivity.class);
        page(main).nativeShare("{\"shareTarget\":\"weixin\",\"text\":\"一起来读文章\"}");
        Host.follow(NativeShareActivity.class, 5000);
        Intent text = null;
        // Polls WeChat's received share intents every 100 ms for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; text == null && System.currentTimeMillis() < end; Host.settle(100))
            text = WeChat.takeRequest();
        assertNotNull(text);
        assertEquals("text/plain", text.getType());
        assertEquals("一起来读文章", text.getStringExtra(Intent.EXTRA_TEXT));

        page(main).nativeShare("{\"shareTarget\":\"weixin\",\"image\":\"http://cdn.example/img/poster.png\"}");
        Host.follow(NativeShareActivity.class, 5000);
        Intent image = null;
        for (long end = System.currentTimeMillis() + 10000; image == null && System.currentTimeMillis() < end; Host.settle(100))
            image = WeChat.takeRequest();
        assertNotNull(image);
        assertTrue(image.getType().startsWith("image/"));

        // Points at a file that doesn't exist in the cache.
        page(main).nativeShare("{\"shareTarget\":\"weixin\",\"image\":\"" + new File(Host.app().getCacheDir(), "gone.png") + "\"}");
        NativeShareActivity share = Host.follow(NativeShareActivity.class, 5000);
        assertTrue(Host.pump(share::isFinishing, 5000));
        // With no image, the share screen finishes without sending anything to WeChat.
        assertNull(WeChat.takeRequest());
    }

    @Test
    public void aQqShareGoesToQqAndEndsWhenTheUserComesBack() throws Exception {
        loggedIn("小明");
        MainActivity main = (MainActivity) Host.launch(MainActivity.class);
        page(main).platformShare("{\"shareTarget\":\"qq\",\"text\":\"城市新地标落成\",\"url\":\"http://h5.app.example/art/1001.html\"}");
        NativeShareActivity share = Host.follow(NativeShareActivity.class, 5000);
        Intent sent = null;
        for (long end = System.currentTimeMillis() + 10000; sent == null && System.currentTimeMillis() < end; Host.settle(100))
            for (Intent next; (next = shadowOf(Host.app()).getNextStartedActivity()) != null; )
                if (Host.QQ.equals(next.getPackage()))
                    sent = next;
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // QQ receives the text and the url joined by one space.
        assertEquals("城市新地标落成 http://h5.app.example/art/1001.html", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The share screen must finish once the user comes back from QQ.
        Host.away(share);
        assertTrue(share.isFinishing());
    }

    @Test
    public void theIncomePostersQrCodeHoldsTheStoredShareUrl() throws Exception {
        loggedIn("小明");
        SignActivity sign = (SignActivity) Host.launch(SignActivity.class);
        assertTrue(shows(sign, R.id.sign_btn, "马上签到"));
        sign.findViewById(R.id.sign_baskincome).performClick();
        BaskIncomeActivity bask = Host.follow(BaskIncomeActivity.class, 5000);
        ImageView qr = bask.findViewById(R.id.bask_qrcode_iv);
        android.graphics.drawable.Drawable placeholder = qr.getDrawable();
        // Waits until the placeholder drawable has been replaced by the generated bitmap.
        assertTrue(Host.pump(() -> qr.getDrawable() instanceof BitmapDrawable && qr.getDrawable() != placeholder, 10000));
        Host.settle(500);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Decodes the image's pixels with ZXing's QR reader, so the test checks the actual
        // picture, not the input string.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(User.get().getErweimaForPYQ(), text);
        // The decoded URL must equal the stored share URL and contain the user's invite code.
        assertTrue(text.contains(User.get().getUserInviteCode()));
    }
}
