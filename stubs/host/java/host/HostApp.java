/*
 * The app as the host runs it here: BaseApp with the network setting that points the code's
 * hosts at the backend stand-in, set before BaseApp.onCreate first calls HttpApi, on a phone
 * where no service binds (Host.noServices).
 */
package host;

import com.evnelio.yiyizhuan.app.base.BaseApp;

import backend.Backend;
import okhttp.HttpApi;

public class HostApp extends BaseApp {
    @Override
    public void onCreate() {
        HttpApi.OKHTTPCLIENT_BUILDER = Backend.get().clientBuilder();
        // Called ahead of super.onCreate, so a bindService made from BaseApp.onCreate already
        // throws.
        Host.noServices();
        super.onCreate();
    }
}
