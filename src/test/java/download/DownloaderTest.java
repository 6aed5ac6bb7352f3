package download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.shell.JsBridge;
import chat.misinegor.musicwave.MainActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    private HttpServer server;
    private String base;
    private MainActivity activity;
    private JsBridge bridge;
    private final List<JSONObject> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/t/", ex -> {
            boolean ok = !ex.getRequestURI().getPath().endsWith("missing");
            byte[] body = new byte[ok ? 50000 : 0];
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/t/";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.ready = true;
        activity.webView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                if (script.contains("musicwave:downloads")) {
                    try {
                        events.add(new JSONObject(script.substring(script.indexOf("detail:") + 7, script.length() - 4)));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
        bridge = new JsBridge(activity);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private JSONObject awaitEvent(String key, int... progress) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (JSONObject e : events) {
                for (int p : progress) {
                    if (e.getString("activeKey").equals(key) && e.getInt("progress") == p) {
                        return e;
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no event for " + key);
    }

    private List<Integer> progressOf(String key) throws Exception {
        List<Integer> out = new ArrayList<>();
        for (JSONObject e : events) {
            if (e.getString("activeKey").equals(key)) {
                out.add(e.getInt("progress"));
            }
        }
        return out;
    }

    private boolean noPartFiles() {
        return ((File) activity.offlineCache.cacheDir).listFiles((d, n) -> n.endsWith(".part")).length == 0;
    }

    @Test // J10
    public void downloadsTracksWithProgressAndMetadata() throws Exception {
        for (String key : new String[] {"a", "b"}) {
            bridge.downloadTrack(new JSONObject().put("key", key).put("url", base + key).put("title", "T" + key).toString());
            awaitEvent(key, 100, -1);
            Thread.sleep(5);
        }
        Downloader d = activity.offlineCache;
        for (String key : new String[] {"a", "b"}) {
            List<Integer> p = progressOf(key);
            assertEquals(0, (int) p.get(0));
            assertEquals(100, (int) p.get(p.size() - 1));
            assertTrue(p.size() > 2 && p.get(1) >= 1 && p.get(p.size() - 2) <= 99);
            assertEquals(50000, d.fileFor(key).length());
            assertTrue(new JSONObject(((SharedPreferences) d.prefs).getString(key, null)).getLong("downloadedAt") > 0);
        }
        assertTrue(noPartFiles());
        JSONArray tracks = new JSONArray(bridge.downloadedTracks());
        assertEquals("b", tracks.getJSONObject(0).getString("key"));
        assertEquals("Ta", tracks.getJSONObject(1).getString("title"));
    }

    @Test // J10 error paths
    public void failingUrlAndBadJsonReportMinusOne() throws Exception {
        bridge.downloadTrack(new JSONObject().put("key", "m").put("url", base + "missing").toString());
        awaitEvent("m", -1);
        assertFalse(activity.offlineCache.fileFor("m").exists());
        assertTrue(noPartFiles());
        assertEquals("[]", bridge.downloadedTracks());
        bridge.downloadTrack("{not json");
        assertEquals("Некорректные данные трека", awaitEvent("", -1).getString("message"));
    }

    @Test // J11
    public void removeDownloadAndLeftoverParts() throws Exception {
        bridge.downloadTrack(new JSONObject().put("key", "r").put("url", base + "r").toString());
        awaitEvent("r", 100);
        bridge.removeDownload("r");
        JSONObject removed = awaitEvent("r", -2);
        assertEquals(0, removed.getJSONArray("tracks").length());
        assertFalse(activity.offlineCache.fileFor("r").exists());
        bridge.requestDownloadState();
        awaitEvent("", -2);
        File part = new File((File) activity.offlineCache.cacheDir, "x.part");
        assertTrue(part.createNewFile());
        new Downloader(activity);
        assertFalse(part.exists());
    }
}
