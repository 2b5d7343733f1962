/*
 * Exercises the JavaScript bridge AndroidJsHelper and the web screens that host it. mobile() logs
 * a user in, launches MainActivity and returns the bridge page() gets for it, so bridge calls act
 * as if they came from the home page. webPage() and importPage() instead build one web activity
 * directly with Robolectric, with its URL as an extra. Effects are read where the app leaves them:
 * followed activities and started intents, the WebView shadow, CookieManager, the clipboard, the
 * calendar provider, and the fake backend's request and import logs.
 */
package com.evnelio.yiyizhuan;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.helper.AndroidJsHelper;
import com.evnelio.yiyizhuan.app.ui.activity.AboutActivity;
import com.evnelio.yiyizhuan.app.ui.activity.BaskIncomeActivity;
import com.evnelio.yiyizhuan.app.ui.activity.ImportArtVidWebActivity;
import com.evnelio.yiyizhuan.app.ui.activity.LoginActivity;
import com.evnelio.yiyizhuan.app.ui.activity.SettingActivity;
import com.evnelio.yiyizhuan.app.ui.activity.UriSchemeActivity;
import com.evnelio.yiyizhuan.app.ui.activity.WebContentActivity;
import com.evnelio.yiyizhuan.app.utils.DateTime;

import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // Each route must open its screen before the next jumpTo, since Host.follow is given one
        // expected activity at a time.
        mobile.jumpTo("renrenkan://about");
        assertNotNull(Host.follow(AboutActivity.class, 3000));
        // The text after the underscore becomes an extra. login_1 gives type 1, an empty suffix
        // leaves type absent so the -1 default comes back, and baskIncome_12.5 passes "12.5" on as
        // a string.
        mobile.jumpTo("renrenkan://login_1");
        LoginActivity login = Host.follow(LoginActivity.class, 3000);
        assertEquals(1, login.getIntent().getIntExtra("type", -1));
        mobile.jumpTo("renrenkan://login_");
        assertEquals(-1, Host.follow(LoginActivity.class, 3000).getIntent().getIntExtra("type", -1));
        mobile.jumpTo("renrenkan://baskIncome_12.5");
        assertEquals("12.5", Host.follow(BaskIncomeActivity.class, 3000).getIntent().getStringExtra("money"));
        mobile.jumpTo("yiyizhuan://set");
        assertNotNull(Host.follow(SettingActivity.class, 3000));
        // A plain web address opens WebContentActivity with the same URL unchanged.
        mobile.jumpTo("https://h5.app.example/yiyizhuan/web/help.html");
        WebContentActivity web = Host.follow(WebContentActivity.class, 3000);
        assertEquals("https://h5.app.example/yiyizhuan/web/help.html", web.getIntent().getStringExtra("url"));
        // An unknown scheme must start nothing within a second.
        mobile.jumpTo("foo://bar");
        assertNull(Host.follow((String) null, 1000));
    }

    private static WebContentActivity webPage(String url) {
        // setup() takes the activity through create, start and resume, so its WebView and clients
        // exist when the test reads them.
        return (WebContentActivity) Robolectric.buildActivity(WebContentActivity.class,
                new Intent(Host.app(), WebContentActivity.class).putExtra("url", url)).setup().get();
    }

    @Test
    public void aWebPageSetsItsOwnTitleAndRightButton() throws Exception {
        loggedIn("小明");
        WebContentActivity web = webPage("http://h5.app.example/yiyizhuan/web/rule.html");
        // The bridge is the object the activity registered on its WebView under the name "mobile".
        AndroidJsHelper mobile = (AndroidJsHelper) shadowOf((WebView) web.findViewById(R.id.webcontent_web)).getJavascriptInterface("mobile");
        mobile.setTitle("收益规则");
        mobile.setRightTitle("分享", "share()");
        // The title and the right button's text both have to reach the screen; the button's script
        // is not run here.
        assertTrue(Host.pump(() -> Host.screenText(web).contains("收益规则") && Host.screenText(web).contains("分享"), 5000));
        // Opening the page must have set a cookie for its URL.
        assertNotNull(CookieManager.getInstance().getCookie("http://h5.app.example/yiyizhuan/web/rule.html"));
    }

    @Test
    public void linksToAnotherHostOrAnAppLeaveThePage() throws Exception {
        loggedIn("小明");
        WebView view = webPage("https://h5.app.example/yiyizhuan/web/help.html").findViewById(R.id.webcontent_web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A link on the same host stays in the WebView (false). Another host is taken over (true)
        // and handed to an ACTION_VIEW intent with the exact URL.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://h5.app.example/yiyizhuan/web/rule.html"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://news.example.invalid/a.html"));
        Intent browser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example.invalid/a.html", browser.getDataString());
        // With activity checking on, starting an activity that nothing resolves would throw. The
        // app-scheme request below must come back null without such a start.
        shadowOf(Host.app()).checkActivities(true);
        assertNull(client.shouldInterceptRequest(view, "mqqapi://card.qq.com/show"));
    }

    @Test
    public void aFileChooserIsAnsweredWithoutAccessAndWithoutAPick() throws Exception {
        loggedIn("小明");
        WebContentActivity web = webPage("https://h5.app.example/yiyizhuan/web/feedback.html");
        WebView view = web.findViewById(R.id.webcontent_web);
        List<Uri[]> answers = new ArrayList<>();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With storage refused, the chooser is answered at once, giving one entry.
        shadowOf(Host.app()).denyPermissions(storage);
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, answers::add, null);
        assertEquals(1, answers.size());
        shadowOf(Host.app()).grantPermissions(storage);
        // With storage granted, a picker activity starts; returning RESULT_OK with no data still
        // answers the callback, so each request gets exactly one null answer.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, answers::add, null);
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(0));
        assertNull(answers.get(1));
    }

    @Test
    public void anAnswerWithAQuoteReachesThePagesCallbackWhole() throws Exception {
        loggedIn("小明");
        MainActivity main = (MainActivity) Host.launch(MainActivity.class);
        WebView home = main.findViewById(R.id.home_web);
        // The requested page name contains a single quote, which must survive being put into the
        // javascript: call named by success.
        page(main).http("{\"url\":\"https://h5.app.example/yiyizhuan/web/what's-new.html\",\"http\":\"get\",\"success\":\"show\"}");
        assertTrue(Host.pump(() -> String.valueOf(shadowOf(home).getLastEvaluatedJavascript()).startsWith("javascript:show("), 10000));
        String script = shadowOf(home).getLastEvaluatedJavascript();
        // Strips "javascript:show(" and the final ")" and parses the rest as one JSON value. The
        // answer must still end with the page's closing tags, showing the quote did not cut it
        // short.
        Object answer = new JSONTokener(script.substring("javascript:show(".length(), script.length() - 1)).nextValue();
        assertTrue(String.valueOf(answer), String.valueOf(answer).contains("what's-new.html</body></html>"));
    }

    @Test
    public void theNewUserRewardIsEmptyBeforeTheAppsSettingsCame() throws Exception {
        Host.phone();
        // With no user logged in on this run, the reward the bridge reports is the empty string.
        assertEquals("", page((MainActivity) Host.launch(MainActivity.class)).newUserReward());
    }

    @Test
    public void theBridgeEncryptsStoresAndCopies() throws Exception {
        AndroidJsHelper mobile = mobile();
        // Encryption must change the text, and decrypt must give it back exactly.
        String secret = mobile.encrypt("{\"a\":1}");
        assertNotEquals("{\"a\":1}", secret);
        assertEquals("{\"a\":1}", mobile.decrypt(secret));
        // Values the page stores are read back by key, and copy() places the text as the first
        // item of the primary clip.
        mobile.putString("page_key", "v1");
        assertEquals("v1", mobile.getString("page_key", ""));
        mobile.copy("邀请码600001");
        ClipboardManager clip = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码600001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static int events() {
        // Counts every row the calendar provider holds for events, so events from earlier calls
        // are included.
        try (Cursor cursor = Host.app().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private static int alarms() {
        // Drains all started activities and counts those that set an alarm; drained intents are
        // gone, so a later call sees only newer starts.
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
        // Two reminders in the pattern the bridge reads. One runs from one to two hours ahead. The
        // other runs from 4,000,000 ms (about 67 minutes) to 8,000,000 ms ahead.
        String items = "[{\"start\":\"" + DateTime.format(pattern, now + 3600000) + "\",\"end\":\"" + DateTime.format(pattern, now + 7200000)
                + "\",\"title\":\"阅读提醒\",\"desc\":\"来读文章\"},{\"start\":\"" + DateTime.format(pattern, now + 4000000)
                + "\",\"end\":\"" + DateTime.format(pattern, now + 8000000) + "\",\"title\":\"签到提醒\",\"desc\":\"来签到\"}]";
        mobile.addSchedule(items);
        assertTrue(Host.pump(() -> events() == 2, 5000));
        assertEquals(2, alarms());
        // Sending the same list again must add no events; the settle gives it time to try before
        // the count is checked at two.
        mobile.addSchedule(items);
        Host.settle(1000);
        assertEquals(2, events());
    }

    @Test
    public void anItemWithoutAReadableTimeIsLeftOut() throws Exception {
        AndroidJsHelper mobile = mobile();
        String start = DateTime.format("yyyy/MM/dd HH:mm:ss", System.currentTimeMillis() + 3600000);
        // The second item's start and end are words rather than times in the pattern, so only the
        // first becomes an event.
        mobile.addSchedule("[{\"start\":\"" + start + "\",\"end\":\"" + start + "\",\"title\":\"A\",\"desc\":\"a\"},"
                + "{\"start\":\"明天\",\"end\":\"后天\",\"title\":\"B\",\"desc\":\"b\"}]");
        assertTrue(Host.pump(() -> events() == 1, 5000));
    }

    private static ImportArtVidWebActivity importPage(String url) {
        // The json extra gives the URL and the type gongzhonghao. pageFinished reports the load as
        // done, and the settle lets the page decide its upload button.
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
        // For an article on the WeChat article host the upload button shows; clicking it must
        // finish the page and log the exact URL as the first import.
        assertEquals(View.VISIBLE, page.findViewById(R.id.import_startupload).getVisibility());
        page.findViewById(R.id.import_startupload).performClick();
        assertTrue(Host.pump(page::isFinishing, 10000));
        assertEquals("https://mp.weixin.qq.com/s?__biz=MzA1&mid=1", Backend.get().imported.get(0));
        // No cookie stays behind for the imported article's address, and a page on another host
        // gets no upload button.
        assertNull(CookieManager.getInstance().getCookie("https://mp.weixin.qq.com/s?__biz=MzA1&mid=1"));
        assertEquals(View.GONE, importPage("https://news.example.invalid/a.html").findViewById(R.id.import_startupload).getVisibility());
    }

    @Test
    public void aSchemeLinkStartsTheAppAndAnInstallRefreshesTheSharePackages() throws Exception {
        loggedIn("小明");
        Host.launch(UriSchemeActivity.class);
        // The scheme link itself opens nothing but a start of SplashActivity.
        Intent start = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        Host.launch(MainActivity.class);
        // Launching main requests the share package list; the log is then cleared so the next wait
        // counts only a new request.
        assertTrue(Host.pump(() -> Backend.get().requests.contains("POST /v1/app/article/share/package/get"), 5000));
        Backend.get().requests.clear();
        // A package-added broadcast for Host.QQ must make the app ask for the share packages
        // again.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + Host.QQ)));
        assertTrue(Host.pump(() -> Backend.get().requests.contains("POST /v1/app/article/share/package/get"), 5000));
    }
}
