/*
 * Runs the app's update check end to end against a local HttpServer. The server answers any .apk
 * path with the APK bytes and every other path with the current manifest JSON, and the update_url
 * setting points the app at it before MainActivity is built. Each test writes a manifest, starts a
 * check either as the user (JsBridge) or as the automatic resume check, then drains the main
 * looper and the background executor before asserting on dialogs, toasts, started intents and the
 * downloads folder.
 */
package update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import android.view.View;
import app.shell.JsBridge;
import chat.misinegor.musicwave.MainActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UpdateControllerTest {
    /**
     * Any bytes will do: the tests check only the downloaded length and the SHA-256, and never
     * parse the file as a package.
     */
    private static final byte[] APK = "not really an apk".getBytes();
    private HttpServer server;
    private String base;
    /**
     * Written on the test thread and read on the server's handler thread, hence volatile.
     */
    private volatile String manifest;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = ex.getRequestURI().getPath().endsWith(".apk") ? APK : manifest.getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // commit() writes the URL synchronously, so it is stored before the activity is built on
        // the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("update_url", base + "update.json").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    // runs posted work (dialog clicks, UI tasks) and the updater's executor to the end
    private void drain() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ((ExecutorService) activity.backgroundService.holder).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void check(int versionCode, String checksum, boolean asked) throws Exception {
        // Every manifest is mandatory, points its download at this server, and uses versionName
        // 2.0, which sets the dialog title and the APK file name.
        manifest = new JSONObject().put("versionCode", versionCode).put("versionName", "2.0").put("downloadUrl", base + "app.apk")
                .put("checksum", checksum).put("changelog", "Новое").put("mandatory", true).toString();
        // asked chooses the user path, where up-to-date and failure toasts are expected; otherwise
        // the resume runnable runs the silent automatic check.
        if (asked) {
            new JsBridge(activity).checkForUpdates();
        } else {
            activity.resumeRunnable.run();
        }
        drain();
    }

    private void clickUpdate(boolean canInstall) throws Exception {
        // Decides whether pressing update goes to the unknown-sources settings screen or on to the
        // download.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(canInstall);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        drain();
    }

    @Test // J12
    public void newerVersionShowsMandatoryDialog() throws Exception {
        // 14 is newer than the installed code, which the next test shows is 13; the checksum does
        // not matter because nothing is downloaded here.
        check(14, "00", false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // A mandatory update leaves no way out: the dialog cannot be cancelled and the negative
        // button is not visible.
        assertNotEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Music Wave 2.0", shadowOf(dialog).getTitle().toString());
    }

    @Test // J12: up to date / failure toasts only when asked
    public void sameVersionAndFailedCheck() throws Exception {
        int shown = ShadowToast.shownToastCount();
        check(13, "00", false);
        // The automatic check with an equal version shows no toast at all.
        assertEquals(shown, ShadowToast.shownToastCount());
        check(13, "00", true);
        assertEquals("Установлена последняя версия", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With the server stopped, the user-started check fails and must report that instead of up
        // to date.
        server.stop(0);
        check(13, "00", true);
        assertEquals("Не удалось проверить обновления", ShadowToast.getTextOfLatestToast());
    }

    @Test // J13: after the no-permission press and a pause and resume, the dialog shows again
    public void installDownloadsVerifiedApkAndOpensInstaller() throws Exception {
        // %064X pads the digest to 64 upper-case hex digits, so leading zero bytes are kept.
        check(14, String.format("%064X", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(APK))), false);
        // Without install permission, pressing update opens the unknown-sources settings screen
        // instead of downloading.
        clickUpdate(false);
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(activity).getNextStartedActivity().getAction());
        // back from the settings, the automatic check shows the dialog again
        activity.ready = true;
        controller.pause().resume();
        // Advances the main looper clock by 800 ms so that delayed resume work comes due before
        // draining.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        drain();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Uri uri = Uri.parse("content://chat.misinegor.musicwave.files/updates/Music-Wave-2.0.apk");
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "installer";
        installer.activityInfo.name = "installer.Install";
        // Registers an activity for ACTION_VIEW on the APK's content URI and type, so the app can
        // resolve and start an installer.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive"), installer);
        clickUpdate(true);
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The file in the external downloads folder, named from versionName, must hold exactly the
        // served bytes.
        assertEquals(APK.length, new File(dir, "Music-Wave-2.0.apk").length());
        assertEquals(uri, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test // J13: wrong checksum
    public void badChecksumDeletesDownload() throws Exception {
        // "abc" can never equal a SHA-256 hex digest, so verification fails and the downloads
        // folder must be left empty.
        check(14, "abc", false);
        clickUpdate(true);
        assertEquals(0, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).list().length);
        assertEquals("Обновление повреждено или недоступно", ShadowToast.getTextOfLatestToast());
    }
}
