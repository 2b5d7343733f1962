package com.evnelio.yiyizhuan;

import com.evnelio.yiyizhuan.app.helper.AppConfigHelper;
import com.evnelio.yiyizhuan.app.utils.XXDBSp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import host.HostApp;
import weiying.customlib.app.ActivityManager;

/**
 * Each test starts like a freshly installed app: Robolectric keeps a class's statics between
 * tests, so the app's cached preferences and tracked screens are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public abstract class HostTestBase {
    @Before
    public void freshInstall() throws Exception {
        set(XXDBSp.class, "mDefPref", null);
        set(AppConfigHelper.class, "INSTANCE", null);
        ((List<?>) get(ActivityManager.getAppInstance(), "activities")).clear();
    }

    private static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
