package app.shell;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import routing.Destination;
import sync.Guard;
import transport.Uploader;

@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {
    Context context = RuntimeEnvironment.getApplication();
    q2.i_2 store = new q2.i_2(context, null, () -> 1_000_000L, new q2.i_2.Config(600_000L));
    Guard guard = new Guard(100);
    int posts;

    Map<String, Integer> run(URL url, int attempt) {
        j4.d_2 config = new j4.d_2(Map.of(i2.i_2.class, r -> ((i2.i_2) r).a), Map.of(), null, true);
        Uploader uploader = new Uploader(context, guard, store, new h2.b_2(new app.core.z1_2(config), 5000), url, "k");
        int[] completions = {0};
        new ServiceTask(uploader, new Destination("t"), attempt, (Runnable) () -> completions[0]++, 1).run();
        assertEquals(1, completions[0]);
        return uploader.scheduler.retries;
    }

    @Test // J31: guard failure, no network, then connected
    public void uploadAttempts() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            posts++;
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        server.start();
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/log");
        for (long ts : new long[] {10, 900_000}) {
            store.a().execSQL("INSERT INTO events (transport_name, timestamp_ms) VALUES ('t', ?)", new Object[] {ts});
        }
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        new Thread(() -> guard.runGuarded(() -> {
            held.countDown();
            try {
                return release.await(5, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return null;
            }
        })).start();
        held.await();
        assertEquals(Map.of("t", 3), run(url, 2)); // guard failure: next attempt
        release.countDown();
        assertEquals(2, store.load("t").size());

        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(Map.of("t", 3), run(url, 3)); // queued: same attempt, old event removed
        assertEquals(List.of(0, 1), List.of(posts, store.load("t").size()));

        Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        assertEquals(Map.of(), run(url, 1)); // uploaded and deleted
        assertEquals(List.of(1, 0), List.of(posts, store.load("t").size()));
        server.stop(0);
    }
}
