/*
 * Stand-in for the host, Android, played by Robolectric: what a phone and its user do around the
 * app. It grants the permissions the user would grant, runs the main thread while the app waits
 * on the network, starts the screens the app asks for, and reads and draws the screen.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    public static final String QQ = "com.tencent.mobileqq";
    /**
     * Weakly keyed, so a screen the test drops can be collected together with its controller;
     * iteration order is not defined, so running() may return either of two live screens of one
     * class.
     */
    private static final java.util.Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new java.util.WeakHashMap<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The phone the app runs on: the user allows every permission the app declares; the
     * phone's media store and calendar are there (HostProvider), a clock app takes alarms, and QQ
     * is installed.
     */
    public static void phone() throws Exception {
        HostProvider.install("media", "com.android.calendar");
        android.content.ComponentName clock = new android.content.ComponentName("com.android.deskclock", "com.android.deskclock.HandleApiCalls");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(clock);
        android.content.IntentFilter alarms = new android.content.IntentFilter(android.provider.AlarmClock.ACTION_SET_ALARM);
        alarms.addAction(android.provider.AlarmClock.ACTION_SHOW_ALARMS);
        alarms.addAction(android.provider.AlarmClock.ACTION_DISMISS_ALARM);
        alarms.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(clock, alarms);
        PackageInfo qq = new PackageInfo();
        qq.packageName = QQ;
        shadowOf(app().getPackageManager()).installPackage(qq);
        String[] permissions = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app()).grantPermissions(permissions);
    }

    /**
     * Runs the main thread (its clock too) until the condition holds; false after timeoutMs of
     * real time.
     */
    public static boolean pump(BooleanSupplier condition, long timeoutMs) {
        // Unlike on a phone, nothing runs the main thread between calls: its tasks run only here,
        // on the calling thread, and each step moves its clock 50 ms whatever the real time. A
        // task posted 3000 ms ahead therefore runs after 60 passes.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            step(50);
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the main thread's tasks that fall due in the next ms of its clock, then moves the clock
     * on. At most 500 tasks a step: an animation that posts its next frame for "now" (the old
     * nineoldandroids one under Robolectric's clock) would otherwise keep one step from ending.
     */
    private static void step(long ms) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        for (int i = 0; i < 500; i++) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > end)
                break;
            looper.runOneTask();
        }
        if (SystemClock.uptimeMillis() < end)
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
    }

    /** Runs the main thread for a while. */
    public static void settle(long ms) {
        pump(() -> false, ms);
    }

    /**
     * Waits until the app asks for a screen of that class, then starts it; null if it never does.
     */
    public static <T extends Activity> T follow(Class<T> screen, long timeoutMs) {
        return screen.cast(follow(screen.getName(), timeoutMs));
    }

    /**
     * Waits until the app asks for a screen of its own (of that class, when named), then starts
     * it; null if it never does.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(String screen, long timeoutMs) {
        Intent[] found = new Intent[1];
        pump(() -> {
            Intent next;
            // Each started intent is taken off the queue as it is read, so intents for other
            // packages or classes found before the wanted one are dropped, never started as
            // Android would.
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())
                        && (screen == null || next.getComponent().getClassName().equals(screen))) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        if (found[0] == null)
            return null;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found[0].getComponent().getClassName());
            return start(cls, found[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The WebView has loaded its page: the H5 pages are not part of this project and Robolectric's
     * WebView loads nothing, so the host reports the load of the url it was given as finished.
     */
    public static void pageFinished(android.webkit.WebView web) {
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }

    /** The user taps the view of that id on the dialog shown now; false if there is none. */
    public static boolean tapOnDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(id) == null)
            return false;
        // performClick calls the listener directly, so unlike a finger it also reaches a view in
        // the dialog that is disabled or hidden.
        dialog.findViewById(id).performClick();
        return true;
    }

    /**
     * As on a phone, no service can be bound: the app's manifest declares none (not the push
     * SDK's either). In force from the phone's start; a connection that a thread of an earlier
     * run bound just before it is dropped unanswered.
     */
    public static void noServices() {
        shadowOf(app()).setThrowInBindService(new SecurityException("Not allowed to bind to a service the app does not declare") {
            @Override
            public synchronized Throwable fillInStackTrace() {
                return this;
            }
        });
        try {
            Field next = Message.class.getDeclaredField("next");
            Field first = MessageQueue.class.getDeclaredField("mMessages");
            next.setAccessible(true);
            first.setAccessible(true);
            List<Message> binds = new ArrayList<>();
            for (Message m = (Message) first.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m))
                if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(ShadowInstrumentation.class.getName()))
                    binds.add(m);
            for (Message m : binds)
                m.getTarget().removeCallbacks(m.getCallback());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app from the launcher. */
    public static Activity launch(Class<? extends Activity> launcher) {
        return start(launcher, new Intent(app(), launcher));
    }

    private static Activity start(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** The running screen of that class, or null. */
    public static <T extends Activity> T running(Class<T> screen) {
        for (Activity activity : CONTROLLERS.keySet())
            if (screen.isInstance(activity) && !activity.isFinishing())
                return screen.cast(activity);
        return null;
    }

    /** The user leaves the screen for another app, then comes back to it. */
    public static void away(Activity screen) {
        CONTROLLERS.get(screen).pause().stop().restart().resume();
    }

    /** Hands a new intent to a running screen, as Android does for a singleTask activity. */
    public static void deliver(Activity screen, Intent intent) {
        CONTROLLERS.get(screen).newIntent(intent);
    }

    /** The texts a person sees on the screen, and on the dialog over it. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            sb.append("[dialog]\n");
            collect(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /** The view of that id that is shown, where hidden fragments hold others of the same id. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(View view, int id) {
        if (view.getId() == id && view.isShown())
            return (T) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null)
                    return (T) found;
            }
        return null;
    }

    private static void collect(View view, StringBuilder sb) {
        // Only each view's visibility is checked, not whether it lies in the visible area, so text
        // that is scrolled out of sight or covered is still listed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0)
                sb.append(text.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), sb);
        }
    }

    /** Draws the screen (and a dialog over it) into target/NAME.png. */
    public static File png(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            // The dialog goes where this code puts it, not where its window's gravity and size
            // would: 90% wide and vertically centred, e.g. 972 px wide at x 54 on the 1080 px
            // screen, over a half-black dim.
            canvas.drawARGB(0x80, 0, 0, 0);
            View dv = dialog.getWindow().getDecorView();
            dv.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
            canvas.save();
            canvas.translate(width / 20f, (height - dv.getMeasuredHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
