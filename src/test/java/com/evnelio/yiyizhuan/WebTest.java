package com.evnelio.yiyizhuan;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;

import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.helper.AndroidJsHelper;
import com.evnelio.yiyizhuan.app.ui.AppInstallReceiver;
import com.evnelio.yiyizhuan.app.ui.activity.AboutActivity;
import com.evnelio.yiyizhuan.app.ui.activity.ImportArtVidWebActivity;
import com.evnelio.yiyizhuan.app.ui.activity.LoginActivity;
import com.evnelio.yiyizhuan.app.ui.activity.SettingActivity;
import com.evnelio.yiyizhuan.app.ui.activity.UriSchemeActivity;
import com.evnelio.yiyizhuan.app.ui.activity.WebContentActivity;
import com.evnelio.yiyizhuan.app.utils.DateTime;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends HostTestBase {
    private static AndroidJsHelper mobile() throws Exception {
        loggedIn("小明");
        return page((MainActivity) Host.launch(MainActivity.class));
    }

    @Test
    public void thePagesRoutesOpenTheirScreensInTheirOrder() throws Exception {
        AndroidJsHelper mobile = mobile();
        mobile.jumpTo("renrenkan://about");
        assertNotNull(Host.follow(AboutActivity.class, 3000));
        mobile.jumpTo("renrenkan://login_1");
        LoginActivity login = Host.follow(LoginActivity.class, 3000);
        assertEquals(1, login.getIntent().getIntExtra("type", -1));
        mobile.jumpTo("yiyizhuan://set");
        assertNotNull(Host.follow(SettingActivity.class, 3000));
        mobile.jumpTo("https://h5.app.example/yiyizhuan/web/help.html");
        WebContentActivity web = Host.follow(WebContentActivity.class, 3000);
        assertEquals("https://h5.app.example/yiyizhuan/web/help.html", web.getIntent().getStringExtra("url"));
        mobile.jumpTo("foo://bar");
        assertNull(Host.follow((String) null, 1000));
    }

    @Test
    public void aWebPageSetsItsOwnTitleAndRightButton() throws Exception {
        loggedIn("小明");
        WebContentActivity web = (WebContentActivity) Robolectric.buildActivity(WebContentActivity.class,
                new Intent(Host.app(), WebContentActivity.class).putExtra("url", "http://h5.app.example/yiyizhuan/web/rule.html")).setup().get();
        AndroidJsHelper mobile = (AndroidJsHelper) shadowOf((WebView) web.findViewById(R.id.webcontent_web)).getJavascriptInterface("mobile");
        mobile.setTitle("收益规则");
        mobile.setRightTitle("分享", "share()");
        assertTrue(Host.pump(() -> Host.screenText(web).contains("收益规则") && Host.screenText(web).contains("分享"), 5000));
    }

    @Test
    public void theBridgeEncryptsStoresAndCopies() throws Exception {
        AndroidJsHelper mobile = mobile();
        String secret = mobile.encrypt("{\"a\":1}");
        assertNotEquals("{\"a\":1}", secret);
        assertEquals("{\"a\":1}", mobile.decrypt(secret));
        mobile.putString("page_key", "v1");
        assertEquals("v1", mobile.getString("page_key", ""));
        mobile.copy("邀请码600001");
        ClipboardManager clip = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码600001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static int events() {
        try (Cursor cursor = Host.app().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private static int alarms() {
        int count = 0;
        for (Intent intent; (intent = shadowOf(Host.app()).getNextStartedActivity()) != null; )
            count += AlarmClock.ACTION_SET_ALARM.equals(intent.getAction()) ? 1 : 0;
        return count;
    }

    @Test
    public void remindersWriteCalendarEventsAndAlarmsOnce() throws Exception {
        AndroidJsHelper mobile = mobile();
        long now = System.currentTimeMillis();
        String pattern = "yyyy/MM/dd HH:mm:ss";
        String items = "[{\"start\":\"" + DateTime.format(pattern, now + 3600000) + "\",\"end\":\"" + DateTime.format(pattern, now + 7200000)
                + "\",\"title\":\"阅读提醒\",\"desc\":\"来读文章\"},{\"start\":\"" + DateTime.format(pattern, now + 4000000)
                + "\",\"end\":\"" + DateTime.format(pattern, now + 8000000) + "\",\"title\":\"签到提醒\",\"desc\":\"来签到\"}]";
        mobile.addSchedule(items);
        assertTrue(Host.pump(() -> events() == 2, 5000));
        assertEquals(2, alarms());
        mobile.addSchedule(items);
        Host.settle(1000);
        assertEquals(2, events());
    }

    @Test
    public void anItemWithoutAReadableTimeIsLeftOut() throws Exception {
        AndroidJsHelper mobile = mobile();
        String start = DateTime.format("yyyy/MM/dd HH:mm:ss", System.currentTimeMillis() + 3600000);
        mobile.addSchedule("[{\"start\":\"" + start + "\",\"end\":\"" + start + "\",\"title\":\"A\",\"desc\":\"a\"},"
                + "{\"start\":\"明天\",\"end\":\"后天\",\"title\":\"B\",\"desc\":\"b\"}]");
        assertTrue(Host.pump(() -> events() == 1, 5000));
    }

    private static ImportArtVidWebActivity importPage(String url) {
        ImportArtVidWebActivity page = Robolectric.buildActivity(ImportArtVidWebActivity.class,
                new Intent(Host.app(), ImportArtVidWebActivity.class).putExtra("json", "{\"url\":\"" + url + "\",\"type\":\"gongzhonghao\"}"))
                .setup().get();
        Host.pageFinished((WebView) page.findViewById(R.id.webcontent_web));
        Host.settle(300);
        return page;
    }

    @Test
    public void aWeChatArticleIsUploadedToThePool() throws Exception {
        loggedIn("小明");
        ImportArtVidWebActivity page = importPage("https://mp.weixin.qq.com/s?__biz=MzA1&mid=1");
        assertEquals(View.VISIBLE, page.findViewById(R.id.import_startupload).getVisibility());
        page.findViewById(R.id.import_startupload).performClick();
        assertTrue(Host.pump(page::isFinishing, 10000));
        assertEquals("https://mp.weixin.qq.com/s?__biz=MzA1&mid=1", Backend.get().imported.get(0));
        assertEquals(View.GONE, importPage("https://news.example.invalid/a.html").findViewById(R.id.import_startupload).getVisibility());
    }

    @Test
    public void aSchemeLinkStartsTheAppAndAnInstallRefreshesTheSharePackages() throws Exception {
        loggedIn("小明");
        Host.launch(UriSchemeActivity.class);
        Intent start = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        Backend.get().requests.clear();
        new AppInstallReceiver().onReceive(Host.app(), new Intent(Intent.ACTION_PACKAGE_ADDED));
        assertTrue(Host.pump(() -> Backend.get().requests.contains("POST /v1/app/article/share/package/get"), 5000));
    }
}
