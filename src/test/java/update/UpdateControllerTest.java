package update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import app.shell.JsBridge;
import chat.misinegor.musicwave.MainActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateControllerTest {
    private static final byte[] APK = "not really an apk".getBytes();
    private HttpServer server;
    private String base;
    private volatile String manifest;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = ex.getRequestURI().getPath().endsWith(".apk") ? APK : manifest.getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("update_url", base + "update.json").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serve(int versionCode, String checksum) throws Exception {
        manifest = new JSONObject().put("versionCode", versionCode).put("versionName", "2.0").put("downloadUrl", base + "app.apk")
                .put("checksum", checksum).put("changelog", "Новое").put("mandatory", true).toString();
    }

    private void drain() throws Exception {
        ((ExecutorService) activity.backgroundService.holder).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void check(boolean asked) throws Exception {
        if (asked) {
            new JsBridge(activity).checkForUpdates();
        } else {
            activity.resumeRunnable.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        drain();
    }

    private AlertDialog newerVersionDialog(String checksum) throws Exception {
        serve(14, checksum);
        check(false);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test // J12
    public void newerVersionShowsMandatoryDialog() throws Exception {
        AlertDialog dialog = newerVersionDialog("00");
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNotEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Music Wave 2.0", shadowOf(dialog).getTitle().toString());
    }

    @Test // J12: up to date / failure toasts only when asked
    public void sameVersionAndFailedCheck() throws Exception {
        serve(13, "00");
        check(false);
        assertEquals(0, ShadowToast.shownToastCount());
        check(true);
        assertEquals("Установлена последняя версия", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        server.stop(0);
        check(true);
        assertEquals("Не удалось проверить обновления", ShadowToast.getTextOfLatestToast());
    }

    @Test // J13
    public void installDownloadsVerifiedApkAndOpensInstaller() throws Exception {
        String sha = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(APK)));
        AlertDialog dialog = newerVersionDialog(sha.toUpperCase());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(activity).getNextStartedActivity().getAction());

        Uri uri = Uri.parse("content://chat.misinegor.musicwave.files/updates/Music-Wave-2.0.apk");
        Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "installer";
        installer.activityInfo.name = "installer.Install";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(install, installer);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        drain();
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertEquals(APK.length, new File(dir, "Music-Wave-2.0.apk").length());
        assertFalse(new File(dir, "Music-Wave-2.0.download").exists());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(uri, started.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test // J13: wrong checksum
    public void badChecksumDeletesDownload() throws Exception {
        AlertDialog dialog = newerVersionDialog("abc");
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        drain();
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertEquals(0, dir.listFiles().length);
        assertEquals("Обновление повреждено или недоступно", ShadowToast.getTextOfLatestToast());
    }
}
