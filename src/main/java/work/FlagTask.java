/*
 * Runs one of two jobs chosen by mode. Mode 1 sets shuffle on the JsBridge activity's player if
 * one exists. Any other mode runs an update check on the calling thread: it fetches JSON from the
 * stored update_url setting, compares its versionCode with the installed one and posts an
 * UpdateResultHandler to the UI thread with kind 1 (newer), 0 (current) or 2 (failed).
 */
package work;

import android.content.Context;

import app.shell.JsBridge;
import app.shell.UpdateInfo;
import app.shell.UpdateResultHandler;

import audio.StreamCopier;

import chat.misinegor.musicwave.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import media.MediaPlayerClient;

import org.json.JSONObject;

import update.UpdateController;

/**
 * Mode 1: shuffle on the bridge's player (flag = enabled). Mode 2: update check on the
 * UpdateController (flag = the user asked, so "up to date" and "failed" are shown too).
 */
public final class FlagTask implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int mode;

    public FlagTask(Object target, boolean flag, int mode) {
        this.target = target;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            MediaPlayerClient player = ((JsBridge) target).activity.player;
            if (player != null) {
                player.setShuffleModeEnabled(flag);
            }
            return;
        }
        UpdateController controller = (UpdateController) target;
        MainActivity activity = (MainActivity) controller.activity;
        int kind;
        try {
            // This fetch blocks, so the task must not run on the UI thread.
            String url = activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("update_url", "https://player-site.example/update.json");
            HttpURLConnection connection = UpdateController.openConnection(url);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                StreamCopier.copy(in, body);
            } finally {
                // Disconnects even when reading fails.
                connection.disconnect();
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            // versionCode, versionName, downloadUrl and checksum are required, so a missing one
            // ends as kind 2; changelog and mandatory default to empty and false.
            UpdateInfo info = new UpdateInfo(json.getInt("versionCode"), json.getString("versionName"), json.getString("downloadUrl"),
                    json.getString("checksum"), json.optString("changelog"), json.optBoolean("mandatory"));
            long installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
            kind = info.versionCode > installed ? 1 : 0;
            if (kind == 1) {
                controller.info = info;
            }
        } catch (Exception e) {
            // Any failure, whether network, JSON or package lookup, becomes kind 2.
            kind = 2;
        }
        // A silent check reports only an available update.
        if (kind == 1 || flag) {
            activity.runOnUiThread(new UpdateResultHandler(controller, kind));
        }
    }
}
