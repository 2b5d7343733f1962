/*
 * Checks the okhttp request helpers end to end against a JDK HttpServer bound to a free loopback
 * port, which is started before each test and stopped after it. /cfg serves fixed JSON, /slow
 * echoes its query after a delay, and /broken answers a bare 500. The async tests start a request,
 * then pump Robolectric's main looper until the callback leaves a result, and check the parsed
 * bean, the thread it arrived on, or the error. The sync test makes two blocking calls from two
 * threads whose server replies overlap.
 */
package okhttp;

import android.os.Looper;

import com.evnelio.yiyizhuan.app.bean.AppCfg;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import host.Host;
import host.HostApp;
import okhttp.callback.OkRequestCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HttpApiTest {
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back; a backlog of 0 asks for
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cfg", exchange -> {
            byte[] body = "{\"homeUrl\":\"http://h5.example/home\",\"warn_flag\":2}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/slow", exchange -> {
            // Echoes the query, so "/slow?first" answers "first" after 600 ms, and each body shows
            // which call it belongs to.
            byte[] body = exchange.getRequestURI().getQuery().getBytes(StandardCharsets.UTF_8);
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 sends the 500 with no body at all.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        // Without an executor, the server handles exchanges one at a time on its dispatcher
        // thread, so the second /slow request would wait behind the first instead of overlapping
        // it.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void jsonComesBackAsTheCallbacksBeanOnTheMainThread() {
        AtomicReference<AppCfg> got = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        OkHttpFactory.postJson(url("/cfg"), new OkRequestCallback<AppCfg>() {
            @Override
            public void onResponse(AppCfg response) {
                thread.set(Thread.currentThread());
                got.set(response);
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        }, "{}", null);
        // The callback is expected on the main looper, which runs tasks only while pump steps it;
        // if the callback does not arrive within 10 s of real time, assertTrue fails.
        assertTrue(Host.pump(() -> got.get() != null, 10000));
        assertEquals("http://h5.example/home", got.get().homeUrl);
        assertEquals(2, got.get().warn_flag);
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void aServerErrorReachesOnError() {
        AtomicReference<Exception> error = new AtomicReference<>();
        HttpApi.getInstance().getAsync(url("/broken"), new OkRequestCallback<AppCfg>() {
            @Override
            public void onResponse(AppCfg response) {
                throw new AssertionError("no bean from a 500");
            }

            @Override
            public void onError(Exception e) {
                error.set(e);
            }
        }, null, null);
        assertTrue(Host.pump(() -> error.get() != null, 10000));
        assertNotNull(error.get().getMessage());
    }

    @Test
    public void syncRequestsFromTwoThreadsEachGetTheirOwnAnswer() throws Exception {
        ExecutorService callers = Executors.newFixedThreadPool(2);
        try {
            Future<String> first = callers.submit(() -> HttpApi.getInstance().getSync(url("/slow?first")).body().string());
            // The pause puts the first call inside the server's 600 ms sleep before the second
            // starts, so the two are in flight together for about 400 ms and each must still read
            // its own body.
            Thread.sleep(200);
            Future<String> second = callers.submit(() -> HttpApi.getInstance().getSync(url("/slow?second")).body().string());
            assertEquals("first", first.get(10, TimeUnit.SECONDS));
            assertEquals("second", second.get(10, TimeUnit.SECONDS));
        } finally {
            // Interrupts a caller that is still blocked if a get timed out.
            callers.shutdownNow();
        }
    }
}
