/*
 * Base class for the app tests: a fresh-install state before each test and cancelled calls after
 * it. It also provides shared steps for logging in, reaching the home page's JavaScript object and
 * waiting for text. freshInstall clears the app's static caches through reflection, empties
 * ActivityManager's tracked screens and resets the fake backend. Subclasses add their own @Before,
 * and JUnit runs it after this one.
 */
package com.evnelio.yiyizhuan;

import com.evnelio.yiyizhuan.app.helper.AppConfigHelper;
import com.evnelio.yiyizhuan.app.utils.XXDBSp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.helper.AndroidJsHelper;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.ui.activity.LoginActivity;

import backend.Backend;
import host.Host;
import host.HostApp;
import okhttp.HttpApi;
import host.WeChat;
import weiying.customlib.app.ActivityManager;

/**
 * Each test starts like a freshly installed app: Robolectric keeps a class's statics between
 * tests, so the app's cached preferences and tracked screens are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostTestBase {
    @Before
    public void freshInstall() throws Exception {
        set(XXDBSp.class, "mDefPref", null);
        set(AppConfigHelper.class, "INSTANCE", null);
        ((List<?>) get(ActivityManager.getAppInstance(), "activities")).clear();
        // The backend reset comes last, so no screen or cached preference from the last test can
        // still talk to the old backend state.
        Backend.get().reset();
    }

    /** Calls still under way belong to this test: they report nothing to the next one. */
    @After
    public void endCalls() {
        // Without this, a response that is still pending could reach a later test's screens or
        // backend counts.
        HttpApi.getInstance().cancelAll();
    }

    /** A phone with WeChat on which the WeChat user of that name logged in; the server's uuid. */
    protected static String loggedIn(String name) throws Exception {
        // Sets up the device and WeChat each time, so a test can call this again to switch the app
        // to another user.
        Host.phone();
        WeChat.install();
        if (!WeChat.logIn(Host.launch(LoginActivity.class), name))
            throw new AssertionError("login failed");
        // The uid comes from the app's User after login, so it is the id the server returned.
        return User.get().getUid();
    }

    /** The `mobile` object the app registered on the home page, which the page calls. */
    protected static AndroidJsHelper page(MainActivity main) {
        WebView web = main.findViewById(R.id.home_web);
        // Goes through the WebView's shadow, because the interface is only registered on the view
        // and not otherwise exposed.
        return (AndroidJsHelper) shadowOf(web).getJavascriptInterface("mobile");
    }

    /** Runs the main thread until the screen's view of that id shows that text. */
    protected static boolean shows(Activity screen, int id, String text) {
        // Waits up to 10 seconds. A view that is missing or isn't a TextView counts as not shown
        // yet.
        boolean shown = Host.pump(() -> screen.findViewById(id) instanceof TextView
                && ((TextView) screen.findViewById(id)).getText().toString().contains(text), 10000);
        if (!shown)
            System.out.println("expected \"" + text + "\", shows \"" + (screen.findViewById(id) instanceof TextView ? ((TextView) screen.findViewById(id)).getText() : null) + "\"");
        return shown;
    }

    /**
     * Reads an instance field declared on the object's own class. Inherited fields aren't found by
     * getDeclaredField.
     */
    private static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Writes a static field, so the owner argument to Field.set is null.
     */
    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
