/*
 * Shows the outcome of an update check on the controller's activity, selected by kind. Kinds 0 and
 * 2 give short notices, kind 1 opens the update dialog, and any other kind gives a long notice.
 * The dialog's update button hands off to UpdateDialogClickListener.
 */
package app.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import update.UpdateController;

import chat.misinegor.musicwave.MainActivity;

public final class UpdateResultHandler implements Runnable {
    public final int kind;
    public final UpdateController holder;

    public UpdateResultHandler(UpdateController holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Toast.makeText((MainActivity) holder.activity, "Установлена последняя версия", Toast.LENGTH_SHORT).show();
                return;
            case 1: {
                UpdateController holder = this.holder;
                Activity activity = (MainActivity) holder.activity;
                UpdateInfo info = (UpdateInfo) holder.info;
                // No stored info means there is nothing to offer.
                if (info == null) {
                    return;
                }
                boolean mandatory = info.mandatory;
                // Skips showing a dialog over an activity that is already finishing.
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("Music Wave " + info.versionName)
                        .setMessage(info.changelog)
                        .setPositiveButton("Обновить", new UpdateDialogClickListener(holder));
                // A mandatory update gets no dismiss button and cannot be cancelled by back or an
                // outside touch, so the update button is the only way to close the dialog.
                if (!mandatory) {
                    builder.setNegativeButton("Позже", null);
                }
                builder.setCancelable(!mandatory).show();
                return;
            }
            case 2:
                Toast.makeText((MainActivity) holder.activity, "Не удалось проверить обновления", Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText((MainActivity) holder.activity, "Обновление повреждено или недоступно", Toast.LENGTH_LONG).show();
                return;
        }
    }
}
