/*
 * Tests track downloads requested through JsBridge against a local HTTP server, observing only the
 * musicwave:downloads events the activity sends to its WebView. The WebView is replaced by one
 * whose evaluateJavascript parses each such event's detail object into events. await polls those
 * events, idling the main looper between sleeps, until the wanted progress value for a key
 * appears, so background download work can post its updates; the tests then check files, stored
 * metadata and leftover .part files.
 */
package download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.*;
import app.shell.JsBridge;
import chat.misinegor.musicwave.MainActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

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
        // Paths ending in "missing" get a 404 with no body; anything else gets 200 with 50,000
        // zero bytes, the size each downloaded file must end up with.
        server.createContext("/t/", ex -> {
            boolean ok = !ex.getRequestURI().getPath().endsWith("missing");
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? 50000 : -1);
            ex.getResponseBody().write(new byte[ok ? 50000 : 0]);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/t/";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Marks the page as loaded, as onPageFinished would, since these tests never load a page.
        activity.ready = true;
        activity.webView = new WebView(activity) { // records the page's musicwave:downloads events
            @Override
            public void evaluateJavascript(String js, ValueCallback<String> cb) {
                try {
                    if (js.contains("musicwave:downloads")) {
                        // The detail object starts 7 characters after "detail:" and the last 4
                        // characters close the dispatch call, so the substring is just the JSON
                        // object.
                        events.add(new JSONObject(js.substring(js.indexOf("detail:") + 7, js.length() - 4)));
                    }
                } catch (JSONException e) {
                    // Malformed event JSON fails the test instead of being skipped.
                    throw new AssertionError(e);
                }
            }
        };
        bridge = new JsBridge(activity);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Progress values reported for key, in the order the events arrived.
     */
    private List<Integer> progress(String key) throws JSONException {
        List<Integer> out = new ArrayList<>();
        for (JSONObject e : events) {
            if (e.getString("activeKey").equals(key)) {
                out.add(e.getInt("progress"));
            }
        }
        return out;
    }

    private JSONObject await(String key, int p) throws Exception {
        // Up to 1000 rounds of 10 ms, about ten seconds; each round idles the looper so posted
        // events are delivered. The latest event is returned even if p never appeared, leaving the
        // caller's assertions to fail.
        for (int i = 0; i < 1000 && !progress(key).contains(p); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events.get(events.size() - 1);
    }

    private void download(String key) throws JSONException {
        bridge.downloadTrack(new JSONObject().put("key", key).put("url", base + key).put("title", "T" + key).toString());
    }

    private boolean noParts() {
        // True when the cache directory holds no leftover .part files.
        return ((File) activity.offlineCache.cacheDir).list((d, n) -> n.endsWith(".part")).length == 0;
    }

    @Test // J10
    public void downloadsTracksWithProgressAndMetadata() throws Exception {
        Downloader d = activity.offlineCache;
        for (String key : new String[] {"a", "b"}) {
            download(key);
            await(key, 100);
            List<Integer> p = progress(key);
            // Progress starts at 0 and ends at 100, with at least one step between 1 and 99.
            assertEquals(Arrays.asList(0, 100), Arrays.asList(p.get(0), p.get(p.size() - 1)));
            assertTrue(p.size() > 2 && p.get(1) >= 1 && p.get(p.size() - 2) <= 99);
            assertEquals(50000, d.fileFor(key).length());
            // Each key's metadata is stored as JSON in the downloader's preferences, with a
            // positive downloadedAt.
            assertTrue(new JSONObject(((SharedPreferences) d.prefs).getString(key, null)).getLong("downloadedAt") > 0);
            // The short sleep gives b a later downloadedAt than a, which the ordering check below
            // relies on.
            Thread.sleep(5);
        }
        JSONArray tracks = new JSONArray(bridge.downloadedTracks());
        // downloadedTracks lists the newest first, so b comes before a.
        assertEquals("b", tracks.getJSONObject(0).getString("key"));
        assertEquals("Ta", tracks.getJSONObject(1).getString("title"));
        assertTrue(noParts());
    }

    @Test // J10 error paths
    public void failingUrlAndBadJsonReportMinusOne() throws Exception {
        download("missing");
        // A failed download reports progress -1, leaves neither the file nor a .part, and lists
        // nothing.
        assertEquals(-1, await("missing", -1).getInt("progress"));
        assertFalse(activity.offlineCache.fileFor("missing").exists());
        assertTrue(noParts());
        assertEquals("[]", bridge.downloadedTracks());
        bridge.downloadTrack("{not json");
        // Input that is not JSON reports -1 under an empty key, with an error message.
        assertEquals("Некорректные данные трека", await("", -1).getString("message"));
    }

    @Test // J11
    public void removeDownloadAndLeftoverParts() throws Exception {
        download("r");
        await("r", 100);
        bridge.removeDownload("r");
        // Removing a download reports progress -2 with the updated track list, now empty.
        assertEquals(0, await("r", -2).getJSONArray("tracks").length());
        assertFalse(activity.offlineCache.fileFor("r").exists());
        bridge.requestDownloadState();
        // requestDownloadState reports progress -2 with an empty active key.
        assertEquals(-2, await("", -2).getInt("progress"));
        File part = new File((File) activity.offlineCache.cacheDir, "x.part");
        assertTrue(part.createNewFile());
        // Constructing a Downloader deletes leftover .part files from the cache directory.
        new Downloader(activity);
        assertFalse(part.exists());
    }
}
