/*
 * The start command (see README): launches the app on the Robolectric host against the backend
 * stand-in, follows the splash to the main screen, prints what the screen shows and draws it to
 * target/main.png. With -Droute=..., the route goes to the `mobile` object the app registered
 * on the home WebView, through its jumpTo, as the H5 page would; the screen it opens is printed
 * and drawn to target/route.png. With -Duser=NAME, the WeChat user of that name first logs in
 * through the app's own login screen, and with -Dread=ID a reader opens the article of that id
 * the user shared; with -Dagain=1 the logged-in user starts the app once more at the end, and
 * its start-up dialogs are printed. With -Dtab=N, the page's tab bar switches to tab N through
 * mobile.bottomSwitch, and the main screen is printed and drawn to target/tab.png.
 */
package host;

import android.app.Activity;
import android.webkit.WebView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.SplashActivity;
import com.evnelio.yiyizhuan.app.MainActivity;
import com.evnelio.yiyizhuan.app.helper.AndroidJsHelper;
import com.evnelio.yiyizhuan.app.http.User;
import com.evnelio.yiyizhuan.app.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import weiying.customlib.app.ActivityManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.phone();
        WeChat.install();
        Host.launch(SplashActivity.class);
        Host.settle(500);
        // The result is ignored: if no consent dialog is up by then, the run goes on to wait for
        // the main screen.
        Host.tapOnDialog(R.id.dlg_splash_agree);
        MainActivity main = Host.follow(MainActivity.class, 20000);
        if (main == null)
            throw new AssertionError("the app did not reach its main screen:\n" + Host.screenText(ActivityManager.getAppInstance().currentActivity()));
        Host.settle(1500);
        String user = System.getProperty("user", "");
        if (!user.isEmpty()) {
            Host.tapOnDialog(R.id.nologin_iv);
            Activity login = Host.follow(LoginActivity.class, 5000);
            if (login == null || !WeChat.logIn(login, user))
                throw new AssertionError("the login as " + user + " did not go through");
            System.out.println("===== logged in as " + User.get().getNickName() + ", uuid " + User.get().getUid() + " =====");
            // a reader opens the article of that id that the user shared, as on the H5 pages
            if (!System.getProperty("read", "").isEmpty())
                backend.Backend.get().read(User.get().getUid(), System.getProperty("read"));
            Host.settle(1500);
        }
        WebView web = Host.shown(main.getWindow().getDecorView(), R.id.home_web);
        Host.pageFinished(web);
        Host.settle(1500);
        show(main, "main");
        if (!user.isEmpty())
            closeStartDialogs(main);
        AndroidJsHelper mobile = (AndroidJsHelper) shadowOf(web).getJavascriptInterface("mobile");
        String tab = System.getProperty("tab", "");
        if (!tab.isEmpty()) {
            // Called straight from the test's thread, which Robolectric makes the main thread,
            // whereas a WebView calls interface methods on its own background thread.
            mobile.bottomSwitch(Integer.parseInt(tab), 50);
            Host.settle(3000);
            show(main, "tab");
        }
        String route = System.getProperty("route", "");
        if (!route.isEmpty()) {
            mobile.jumpTo(route);
            Activity opened = Host.follow((String) null, 5000);
            Host.settle(3000);
            show(opened != null ? opened : ActivityManager.getAppInstance().currentActivity(), "route");
        }
        if (!user.isEmpty() && !System.getProperty("again", "").isEmpty()) {
            System.out.println("===== the user starts the app again =====");
            Host.launch(SplashActivity.class);
            MainActivity again = Host.follow(MainActivity.class, 20000);
            Host.pageFinished(Host.shown(again.getWindow().getDecorView(), R.id.home_web));
            Host.settle(1500);
            closeStartDialogs(again);
        }
    }

    /** The start-up dialogs, in the order they come: each is printed, then the user closes it. */
    private static void closeStartDialogs(Activity main) {
        int[] closers = {R.id.dismiss, R.id.reward_lingqu, R.id.guide_one_cl, R.id.d_close, R.id.down_dismiss, R.id.guide_final_close};
        android.app.Dialog last = null;
        // The loop stops after ten dialogs, when no dialog is showing, or when the latest dialog
        // is still the one just handled, as happens when none of the closer ids was on it.
        for (int i = 0; i < 10 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != last
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            last = ShadowDialog.getLatestDialog();
            System.out.println("===== start-up dialog " + last.getClass().getSimpleName() + " =====");
            System.out.print(Host.screenText(main).replaceFirst("(?s).*\\[dialog\\]\n", ""));
            for (int id : closers) {
                if (Host.tapOnDialog(id))
                    break;
            }
            Host.settle(1500);
        }
    }

    private static void show(Activity screen, String name) throws Exception {
        System.out.println("===== " + screen.getClass().getSimpleName() + " =====");
        System.out.print(Host.screenText(screen));
        System.out.println("===== drawn to " + Host.png(screen, name) + " =====");
    }
}
