/*
 * Handles the update button. When install permission is granted, it shows a short notice and
 * submits download work for the controller's pending update to the controller's executor;
 * otherwise it sends the user to the system setting for this app.
 */
package app.shell;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import update.UpdateController;

import app.core.DispatchRunnable;

import chat.misinegor.musicwave.MainActivity;

import java.util.concurrent.ExecutorService;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    public final UpdateController holder;

    public UpdateDialogClickListener(UpdateController holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UpdateController holder = this.holder;
        MainActivity activity = (MainActivity) holder.activity;
        UpdateInfo info = (UpdateInfo) holder.info;
        // No pending update info means there is nothing to install, so the click is ignored.
        if (info == null) {
            return;
        }
        if (!activity.getPackageManager().canRequestPackageInstalls()) {
            activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName())));
            Toast.makeText(activity, "Разрешите установку обновлений и нажмите «Обновить» ещё раз", Toast.LENGTH_LONG).show();
            // Returns without downloading; the user must grant the permission and press the button
            // again.
            return;
        }
        Toast.makeText(activity, "Скачиваем обновление…", Toast.LENGTH_SHORT).show();
        ((ExecutorService) holder.executor).execute(new DispatchRunnable(16, holder, info));
    }
}
