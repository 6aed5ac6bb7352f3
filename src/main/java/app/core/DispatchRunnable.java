/*
 * Runs one of many small deferred actions, chosen by an integer opcode, so one Runnable class can
 * be posted to handlers, executors and the UI thread for many kinds of callback. The constructor
 * only stores the opcode and two untyped objects. run() casts them to the types that opcode
 * expects, so a mismatched pair fails with ClassCastException when it runs, not when it is built.
 * Some cases post further instances: opcode 10 posts opcode 11 to the downloader's handler, and
 * opcode 16 posts opcode 17 to the UI thread once the downloaded file is verified. Any opcode
 * outside 0 to 28 runs the default branch.
 */
package app.core;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.shell.JsBridge;
import app.shell.UpdateInfo;
import app.shell.UpdateResultHandler;
import audio.AudioCaps;
import audio.AudioSinkImpl;
import audio.CapabilitiesReceiver;
import audio.RendererCallbacks;
import audio.RoutingListener;
import audio.StreamCopier;
import base.Checks;
import chat.misinegor.musicwave.MainActivity;
import collect.FixedMap;
import common.DownloadRequest;
import common.ValueSink;
import components.OptionalSlot;
import components.ProviderSet;
import concurrent.ResultFuture;
import concurrent.ThreadSettings;
import device.AudioManagerHolder;
import drm.PendingSession;
import drm.SessionManager;
import extract.SeekIndex;
import files.RootPaths;
import inject.ValueProvider;
import media.playback.AnalyticsHub;
import media.playback.DeferredHandler;
import media.playback.MetricsReporter;
import media.playback.PlaybackSnapshot;
import media.playback.StateUpdater;
import model.AudioAttrs;
import model.FrameSize;
import model.MediaTimeline;
import model.PeriodInfo;
import model.TrackFormat;
import routing.BlockingSource;
import routing.Downloader;
import shared.SharedState;
import source.PeriodId;
import source.ProgressivePeriod;
import store.TokenStore;
import tasks.CompletionSource;
import update.UpdateController;
import video.VideoDispatch;
import work.GuardedTask;
import work.LockedState;
import work.Resolver;
import work.TaskMonitor;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Instances are immutable: all three fields are final and set only in the constructor.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). Each value from 0 to 28 has its own case, and any other value
     * runs the default branch.
     */
    public final int opcode;
    /**
     * Receiver of the action, cast to the type that opcode expects, e.g. PlayerCore for 0 or
     * MetricsReporter for 1 to 5.
     */
    public final Object target;
    /**
     * Argument of the action, cast per opcode; for 13 it is a Holder whose value is the
     * ResultFuture to complete.
     */
    public final Object payload;

    public DispatchRunnable(int opcode, Object target, Object payload) {
        this.opcode = opcode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                PlayerCore player = (PlayerCore) target;
                PlaybackInfoUpdate update = (PlaybackInfoUpdate) payload;
                // Each update acknowledges some operations, and the status is applied only when
                // none remain outstanding. E.g. with 3 pending and 2 acknowledged, 1 remains, so
                // only the discontinuity flag is recorded and this update's status is not applied.
                player.pendingAcks -= update.operationAcks;
                // The discontinuity flag and reason carry over between updates, so a discontinuity
                // from an earlier update still counts when a later update brings the count to
                // zero.
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason;
                    player.pendingDiscontinuity = true;
                }
                if (player.pendingAcks == 0) {
                    MediaTimeline newTimeline = ((PlaybackStatus) update.playbackStatus).timeline;
                    // When the timeline changes from non-empty to empty, the masking window and
                    // position are reset to -1 and 0.
                    if (!player.playbackStatus.timeline.isEmpty() && newTimeline.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingPositionMs = 0L;
                    }
                    if (!newTimeline.isEmpty()) {
                        List timelines = Arrays.asList(((CompositeTimeline) newTimeline).timelines);
                        // Each child timeline of the composite belongs to the source holder at the
                        // same index, so the counts must match before they are copied across.
                        Checks.checkState(timelines.size() == player.sourceHolders.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((SourceHolder) player.sourceHolders.get(i)).timeline = (MediaTimeline) timelines.get(i);
                        }
                    }
                    long discontinuityWindowStartUs = utilities.MediaUtil.TIME_UNSET;
                    int windowIndex = -1;
                    boolean positionDiscontinuity = false;
                    if (player.pendingDiscontinuity) {
                        // A discontinuity is reported only if the timelines are not both empty and
                        // the period or the position changed. E.g. the same period with
                        // discontinuityStartUs equal to the old positionUs reports none.
                        boolean bothEmpty = newTimeline.isEmpty() && player.playbackStatus.timeline.isEmpty();
                        boolean samePeriod = ((PlaybackStatus) update.playbackStatus).periodId.matches(player.playbackStatus.periodId);
                        boolean samePosition = ((PlaybackStatus) update.playbackStatus).discontinuityStartUs == player.playbackStatus.positionUs;
                        if (!bothEmpty && (!samePeriod || !samePosition)) {
                            positionDiscontinuity = true;
                        }
                        if (positionDiscontinuity) {
                            windowIndex = player.currentWindowIndex();
                            // For an empty timeline or an ad period the start is used as is.
                            // Otherwise it is shifted by the period's offset in its window, e.g.
                            // 2,000,000 us into a period that starts 500,000 us into the window
                            // gives 2,500,000 us.
                            if (newTimeline.isEmpty() || ((PlaybackStatus) update.playbackStatus).periodId.isAd()) {
                                discontinuityWindowStartUs = ((PlaybackStatus) update.playbackStatus).discontinuityStartUs;
                            } else {
                                PlaybackStatus status = (PlaybackStatus) update.playbackStatus;
                                PeriodId periodId = status.periodId;
                                long startUs = status.discontinuityStartUs;
                                Object periodUid = periodId.periodUid;
                                PeriodInfo period = player.period;
                                // Fills the player's reusable period object, whose
                                // positionInWindowUs is read on the next line.
                                newTimeline.getPeriodByUid(periodUid, period);
                                discontinuityWindowStartUs = startUs + period.positionInWindowUs;
                            }
                        }
                    }
                    // Cleared so the next batch of acknowledged updates starts without a pending
                    // discontinuity.
                    player.pendingDiscontinuity = false;
                    // When no discontinuity is reported, the window start stays TIME_UNSET and the
                    // window index stays -1.
                    player.updatePlaybackStatus((PlaybackStatus) update.playbackStatus, 1, positionDiscontinuity, player.pendingDiscontinuityReason, discontinuityWindowStartUs, windowIndex, false);
                    break;
                }
                break;
            }
            // Opcodes 1 to 5 each forward one kind of media metrics event to the reporter's
            // session.
            case 1: {
                ((MetricsReporter) target).session.reportTrackChangeEvent((TrackChangeEvent) payload);
                break;
            }
            case 2: {
                ((MetricsReporter) target).session.reportNetworkEvent((NetworkEvent) payload);
                break;
            }
            case 3: {
                ((MetricsReporter) target).session.reportPlaybackErrorEvent((PlaybackErrorEvent) payload);
                break;
            }
            case 4: {
                ((MetricsReporter) target).session.reportPlaybackMetrics((PlaybackMetrics) payload);
                break;
            }
            case 5: {
                ((MetricsReporter) target).session.reportPlaybackStateEvent((PlaybackStateEvent) payload);
                break;
            }
            case 6: {
                OptionalSlot slot = (OptionalSlot) target;
                ValueProvider provider = (ValueProvider) payload;
                // A slot accepts only one provider; a second call fails before any state changes.
                if (slot.provider != OptionalSlot.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                DeferredHandler handler;
                // Under the slot's lock, the handler is taken and cleared in the same step as the
                // provider is stored.
                synchronized (slot) {
                    handler = slot.handler;
                    slot.handler = null;
                    slot.provider = provider;
                }
                // the deferred handler must have been set before a value is provided
                Objects.requireNonNull(handler);
                // Waiting consumers get the value through the handler.
                handler.handle(provider);
                break;
            }
            case 7: {
                ProviderSet providerSet = (ProviderSet) target;
                ValueProvider provider = (ValueProvider) payload;
                synchronized (providerSet) {
                    // A null values list means the set has not been resolved yet, so the provider
                    // is queued. Otherwise its value is fetched at once and added.
                    if (providerSet.values == null) {
                        providerSet.pending.add(provider);
                        break;
                    } else {
                        providerSet.values.add(provider.get());
                        break;
                    }
                }
            }
            case 8: {
                RendererCallbacks callbacks = (RendererCallbacks) target;
                DecodeCounters counters = (DecodeCounters) payload;
                // synchronizes with the writers so the counters are up to date
                synchronized (counters) {
                }
                AnalyticsHub analytics = callbacks.listener.player.analytics;
                // Reports event 1013 with the event time of the period the queue tracker is
                // currently reading; the counters themselves are not passed on.
                analytics.dispatch(analytics.eventTimeFor((PeriodId) analytics.queueTracker.readingPeriodId), 1013, new StateUpdater(28));
                break;
            }
            case 9: {
                DecoderStats stats = (DecoderStats) payload;
                PlayerListener listener = ((RendererCallbacks) target).listener;
                // Opcodes 9 and 25 share this logic and record the stats into the player's video
                // and audio counters respectively.
                SharedState.record(listener.player.videoCounters, stats);
                break;
            }
            case 10: {
                Downloader downloader = (Downloader) target;
                // Only a non-null routed device is handed on, as opcode 11 on the downloader's
                // handler; a null device ends the action.
                AudioDeviceInfo routedDevice = ((AudioRouting) payload).getRoutedDevice();
                if (routedDevice != null) {
                    ((Handler) downloader.handler).post(new DispatchRunnable(11, downloader, routedDevice));
                    break;
                }
                break;
            }
            case 11: {
                Downloader downloader = (Downloader) target;
                AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) payload;
                RoutingListener routingListener = (RoutingListener) downloader.listener;
                // Without a routing listener the routing change is ignored.
                if (routingListener == null) {
                    return;
                }
                Holder holder = (Holder) downloader.sinkHolder;
                AudioSinkImpl sink = (AudioSinkImpl) holder.value;
                CapabilitiesReceiver receiver = sink.capabilitiesReceiver;
                if (receiver != null) {
                    AudioAttrs attributes = receiver.attributes;
                    // Capabilities are recomputed only when the routed device differs from the
                    // last one seen. The new device is stored first, so a repeat of the same
                    // device does nothing.
                    if (!audioDeviceInfo.equals(receiver.routedDevice)) {
                        receiver.routedDevice = audioDeviceInfo;
                        Context context = receiver.context;
                        List list = receiver.devices();
                        FixedMap defaults = AudioCaps.DEFAULTS;
                        // Registering a null receiver returns the current sticky HDMI audio plug
                        // intent, if any, without subscribing to later broadcasts.
                        receiver.onCapabilitiesChanged(AudioCaps.resolve(context, context.registerReceiver(null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG")), attributes, audioDeviceInfo, list));
                        break;
                    }
                }
                break;
            }
            case 12: {
                ThreadSettings settings = (ThreadSettings) target;
                Runnable runnable = (Runnable) payload;
                // The priority and the optional StrictMode policy are set on the current thread
                // before the wrapped task runs, so they apply while it executes.
                Process.setThreadPriority(settings.priority);
                StrictMode.ThreadPolicy threadPolicy = settings.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                break;
            }
            case 13: {
                Callable callable = (Callable) target;
                ResultFuture future = (ResultFuture) ((Holder) payload).value;
                try {
                    // Any exception from the callable fails the future instead of propagating out
                    // of run().
                    future.complete(callable.call());
                    break;
                } catch (Exception e) {
                    future.fail(e);
                    break;
                }
            }
            case 14: {
                PendingSession pendingSession = (PendingSession) target;
                TrackFormat format = (TrackFormat) payload;
                SessionManager manager = pendingSession.manager;
                // A session is acquired only while the manager is prepared and this pending
                // session has not been released. It is then tracked among the preacquired
                // sessions.
                if (manager.prepareCount != 0 && !pendingSession.released) {
                    Looper looper = manager.playbackLooper;
                    Objects.requireNonNull(looper);
                    pendingSession.session = manager.acquireSession(looper, pendingSession.eventDispatcher, format, false);
                    manager.preacquiredSessions.add(pendingSession);
                }
                break;
            }
            case 15: {
                ((JsBridge) target).activity.openExternalLink((String) payload);
                break;
            }
            case 16: {
                UpdateController controller = (UpdateController) target;
                UpdateInfo info = (UpdateInfo) payload;
                MainActivity activity = (MainActivity) controller.activity;
                // A null downloads directory, e.g. when external storage is unavailable, ends the
                // update without reporting anything.
                File externalFilesDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (externalFilesDir == null) {
                    return;
                }
                // The download is written under a temporary .download name and gets the .apk name
                // only after its checksum matches, so a partial or mismatched file never has the
                // final name.
                File partialFile = new File(externalFilesDir, "Music-Wave-" + info.versionName + ".download");
                File apkFile = new File(externalFilesDir, "Music-Wave-" + info.versionName + ".apk");
                try {
                    HttpURLConnection connection = UpdateController.openConnection(info.downloadUrl);
                    try {
                        try (InputStream inputStream = connection.getInputStream();
                             FileOutputStream outputStream = new FileOutputStream(partialFile)) {
                            StreamCopier.copy(inputStream, outputStream);
                        }
                    } finally {
                        // The connection is closed whether or not the copy succeeds.
                        connection.disconnect();
                    }
                    // The digests are compared ignoring case, so upper- and lower-case hex are
                    // treated as equal.
                    if (!UpdateController.sha256Of(partialFile).equalsIgnoreCase(info.checksum)) {
                        throw new SecurityException("SHA-256 mismatch");
                    }
                    // A file left by an earlier download is deleted before the rename; if it
                    // cannot be deleted, the update is aborted.
                    if (apkFile.exists() && !apkFile.delete()) {
                        throw new IllegalStateException("Old APK is locked");
                    }
                    if (!partialFile.renameTo(apkFile)) {
                        throw new IllegalStateException("Cannot finalize APK");
                    }
                    // On success the install step runs on the UI thread as opcode 17; the return
                    // skips the failure handling below.
                    activity.runOnUiThread(new DispatchRunnable(17, controller, apkFile));
                    return;
                } catch (Exception e) {
                    // Any failure, including the checksum, delete and rename errors above, removes
                    // the temporary file and reports result code 3 on the UI thread.
                    partialFile.delete();
                    activity.runOnUiThread(new UpdateResultHandler(controller, 3));
                    break;
                }
            }
            case 17: {
                UpdateController controller = (UpdateController) target;
                File apkFile = (File) payload;
                MainActivity activity = (MainActivity) controller.activity;
                // Reads the roots configured for the provider authority made of the package name
                // plus ".files".
                RootPaths rootPaths = FileProvider.parseRootPaths(activity, activity.getPackageName() + ".files");
                try {
                    String canonicalPath = apkFile.getCanonicalPath();
                    String rootName = null;
                    File rootDir = null;
                    // pick the longest configured root that contains the file
                    for (Map.Entry entry : rootPaths.roots.entrySet()) {
                        File root = (File) entry.getValue();
                        String path = root.getPath();
                        // A root matches only if the canonical path continues below it after a
                        // slash, so root /data/a does not match /data/ab/x. Among the matches the
                        // longest path wins, e.g. /data/files beats /data.
                        if (FileProvider.stripTrailingSlash(canonicalPath).startsWith(FileProvider.stripTrailingSlash(path) + "/") && (rootDir == null || path.length() > rootDir.getPath().length())) {
                            rootDir = (File) entry.getValue();
                            rootName = (String) entry.getKey();
                        }
                    }
                    if (rootDir == null) {
                        throw new IllegalArgumentException("Failed to find configured root that contains " + canonicalPath);
                    }
                    String rootPath = rootDir.getPath();
                    // The root and its separator are dropped, e.g. root /data/files and file
                    // /data/files/dl/x.apk give dl/x.apk.
                    String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length()) : canonicalPath.substring(rootPath.length() + 1);
                    // The URI path is the encoded root name, a slash, and the relative path
                    // encoded with its slashes kept.
                    Uri uri = new Uri.Builder().scheme("content").authority(rootPaths.authority).encodedPath(Uri.encode(rootName) + '/' + Uri.encode(relativePath, "/")).build();
                    Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(uri, "application/vnd.android.package-archive");
                    // The installer is granted read access to the content URI and is started
                    // in a new task.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The installer is started only if some activity resolves the intent;
                    // otherwise a long toast is shown.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                        break;
                    } else {
                        Toast.makeText(activity, "Системный установщик APK недоступен", Toast.LENGTH_LONG).show();
                        break;
                    }
                } catch (IOException e) {
                    // A failure to resolve the canonical path is rethrown as an unchecked
                    // exception.
                    throw new IllegalArgumentException("Failed to resolve canonical path for " + apkFile);
                }
            }
            case 18: {
                GuardedTask task = (GuardedTask) target;
                DispatchRunnable next = (DispatchRunnable) payload;
                ((TaskMonitor) task.monitor).begin();
                LockedState state = (LockedState) task.state;
                synchronized (state.lock) {
                    state.prepare();
                    next.run();
                }
                break;
            }
            case 19: {
                Resolver resolver = (Resolver) target;
                SharedState shared = (SharedState) payload;
                // Resolves with a starting argument of 0 and stores the result in the resolver's
                // current reference.
                resolver.current.set(resolver.resolve(shared, resolver.config, 0));
                break;
            }
            case 20: {
                ((ValueSink) target).accept(payload);
                break;
            }
            case 21: {
                ((ProgressivePeriod) target).applySeekIndex((SeekIndex) payload);
                break;
            }
            case 22: {
                VideoDispatch dispatch = (VideoDispatch) ((SharedState) target).videoDispatch;
                // Forwards the new frame size to the video dispatch listener.
                dispatch.listener.onSizeChanged((FrameSize) payload);
                break;
            }
            case 23: {
                RendererCallbacks callbacks = (RendererCallbacks) target;
                FrameSize videoSize = (FrameSize) payload;
                PlayerCore player = callbacks.listener.player;
                // The size is stored on the player before listeners receive event 25, so a
                // listener that reads the player sees the new size.
                player.videoSize = videoSize;
                player.listeners.send(25, new VideoSizeEvent(videoSize));
                break;
            }
            case 24: {
                RendererCallbacks callbacks = (RendererCallbacks) target;
                DecodeCounters counters = (DecodeCounters) payload;
                // synchronizes with the writers so the counters are up to date
                synchronized (counters) {
                }
                AnalyticsHub analytics = callbacks.listener.player.analytics;
                PlaybackSnapshot eventTime = analytics.eventTimeFor((PeriodId) analytics.queueTracker.readingPeriodId);
                // Like opcode 8, but reports event 1020 and attaches the counters in a
                // VideoDisabledEvent.
                analytics.dispatch(eventTime, 1020, new VideoDisabledEvent(eventTime, counters));
                break;
            }
            case 25: {
                DecoderStats stats = (DecoderStats) payload;
                PlayerListener listener = ((RendererCallbacks) target).listener;
                SharedState.record(listener.player.audioCounters, stats);
                break;
            }
            case 26: {
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) payload, false);
                break;
            }
            case 27: {
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
                CompletionSource completionSource = (CompletionSource) payload;
                TokenStore tokenStore = FirebaseMessaging.tokenStore;
                try {
                    // The token is obtained on the running thread, and a failure is passed to the
                    // task instead of being thrown.
                    completionSource.setResult(firebaseMessaging.getOrCreateToken());
                    break;
                } catch (Exception e) {
                    completionSource.task.setException(e);
                    break;
                }
            }
            case 28: {
                BlockingSource source = (BlockingSource) target;
                CompletionSource completionSource = (CompletionSource) payload;
                try {
                    // Same pattern as opcode 27: the blocking fetch either sets the result or
                    // passes its exception to the task.
                    completionSource.setResult(source.fetch());
                    break;
                } catch (Exception e) {
                    completionSource.task.setException(e);
                    break;
                }
            }
            default: {
                Context context = (Context) target;
                DownloadRequest downloadRequest = (DownloadRequest) payload;
                // Caches the system audio service in a static holder, then signals the request.
                AudioManagerHolder.audioManager = (AudioManager) context.getSystemService("audio");
                downloadRequest.signal();
                break;
            }
        }
    }
}
