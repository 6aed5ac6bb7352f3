/*
 * Runnable with two jobs selected by mode. Mode 0 downloads one track into a .part file in the
 * downloader's cache directory and swaps it in for the final file. It then stores the track's
 * metadata with a timestamp in shared preferences, and reports progress and the outcome through
 * the callback. Mode 1 creates a repository task for an item and attaches a continuation and an
 * error handler to it.
 */
package app.shell;

import download.DownloadContext;
import download.DownloadContinuation;

import android.content.SharedPreferences;

import app.core.TaskErrorHandler;

import media.playback.ProgressCallback;

import download.Downloader;

import request.DownloadRequest;

import tasks.ListenableTask;
import tasks.TaskCallback;

import data.DownloadItem;
import data.Repository;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class DownloadTask implements Runnable {
    // 0: download a track for offline use; otherwise run a repository task
    public final int mode;
    /**
     * The fields are shared by both modes and must be cast back in matching order. owner is the
     * Downloader or the Repository, key is the track key String or the DownloadItem, and url is
     * the url String or the AtomicReference. callback is the TokenCallback or the DownloadContext,
     * and metadata is the JSONObject or the DownloadRequest.
     */
    public final Object owner;
    public final Object key;
    public final Serializable url;
    public final Object callback;
    public final Object metadata;

    public DownloadTask(DownloadContext context, AtomicReference ref, DownloadRequest request, DownloadItem item, Repository repository) {
        this.mode = 1;
        this.owner = repository;
        this.key = item;
        this.url = ref;
        this.callback = context;
        this.metadata = request;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Downloader downloader = (Downloader) owner;
                String key = (String) this.key;
                TokenCallback callback = (TokenCallback) this.callback;
                String url = (String) this.url;
                JSONObject metadata = (JSONObject) this.metadata;
                // Returns before touching any file once the downloader's shared cancel flag is
                // set.
                if (((AtomicBoolean) downloader.cancelled).get()) {
                    return;
                }
                File finalFile = downloader.fileFor(key);
                File tempFile = new File((File) downloader.cacheDir, finalFile.getName() + ".part");
                // Deletes any leftover partial file so the fetch starts fresh.
                tempFile.delete();
                try {
                    callback.reportStatus(0, key, "");
                    downloader.fetch(url, tempFile, new ProgressCallback(2, callback, key));
                    // The old file is removed before the rename, since File.renameTo may fail when
                    // the target exists. Both failures are thrown into the catch below and
                    // reported with their messages.
                    if (finalFile.exists() && !finalFile.delete()) {
                        throw new IllegalStateException("Не удалось заменить старый файл");
                    }
                    if (!tempFile.renameTo(finalFile)) {
                        throw new IllegalStateException("Не удалось сохранить скачанный файл");
                    }
                    // Copies the metadata by reparsing its text, so adding downloadedAt does not
                    // change the caller's object.
                    JSONObject stored = new JSONObject(metadata.toString());
                    stored.put("downloadedAt", System.currentTimeMillis());
                    ((SharedPreferences) downloader.prefs).edit().putString(key, stored.toString()).apply();
                    callback.reportStatus(100, key, "Трек доступен офлайн");
                    return;
                } catch (Exception e) {
                    // On any failure the partial file is removed and status -1 is reported, with a
                    // fixed text when the exception has no message.
                    tempFile.delete();
                    callback.reportStatus(-1, key, e.getMessage() == null ? "Не удалось скачать трек" : e.getMessage());
                    return;
                }
            default:
                Repository repository = (Repository) this.owner;
                DownloadItem item = (DownloadItem) this.key;
                AtomicReference ref = (AtomicReference) this.url;
                DownloadContext context = (DownloadContext) this.callback;
                DownloadRequest request = (DownloadRequest) this.metadata;
                ListenableTask task = repository.taskFactory.create(item);
                DownloadContinuation continuation = new DownloadContinuation(context, ref, request, item, repository);
                TaskErrorHandler errorHandler = new TaskErrorHandler(6, repository);
                task.addListener(new TaskCallback(0, task, continuation), errorHandler);
                return;
        }
    }

    public DownloadTask(Downloader downloader, String key, TokenCallback callback, String url, JSONObject metadata) {
        this.mode = 0;
        this.owner = downloader;
        this.key = key;
        this.callback = callback;
        this.url = url;
        this.metadata = metadata;
    }
}
