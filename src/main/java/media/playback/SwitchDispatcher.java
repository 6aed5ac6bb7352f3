/*
 * Serves as transformer, instance factory, listener event, event hook and consumer, with the int
 * kind choosing the behaviour within each role. apply extracts values such as a module's simple
 * class name, a source's track groups, a group's track group, or cue start and duration. create
 * returns executors and transport backends. invoke handles audio sink callbacks for buffer
 * reports, release errors, wakeups and stop state, and otherwise reads capabilities, posting to
 * the renderer's event handler where one exists. accept notifies a pending release.
 */
package media.playback;

import android.os.Handler;
import android.os.SystemClock;

import audio.AudioEventDispatcher;
import audio.AudioRenderer;
import audio.AudioSinkError;
import audio.AudioSinkImpl;
import audio.BufferInfo;
import audio.ListenerRunnable;
import audio.OutputConfig;
import audio.SinkEvent;
import audio.TrackCallback;
import audio.TrackWrapper;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;

import components.InstanceFactory;
import components.LazyValue;

import concurrency.MainThreadExecutor;

import container.DownloadContinuation;

import events.EventHook;

import java.util.concurrent.ScheduledExecutorService;

import lists.FrozenList;
import lists.ListViews;

import loaders.LoadableEntry;

import mediacommon.TrackGroupInfo;

import mediasource.PendingRelease;
import mediasource.TrackSource;

import modules.NamedModule;

import renderer.RendererBase;
import renderer.SinkListener;
import renderer.WakeupCallback;

import subtitles.TimedCues;

import trackselection.CapabilitiesListener;

import transforms.Transformer;

import utilities.Consumer;
import utilities.ListenerEvent;
import utilities.MediaUtil;

public final class SwitchDispatcher implements ListenerEvent, InstanceFactory, EventHook, Transformer, Consumer {
    /**
     * Each method reads only the kinds it lists and sends any other value to its default, so a
     * kind meant for one role, such as 25 for apply, reaches another role's default when used
     * there.
     */
    public final int kind;

    public SwitchDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 22:
                NamedModule module = (NamedModule) obj;
                module.getClass();
                // The getClass() call above throws NullPointerException on null; otherwise the
                // simple class name is the result.
                return module.getClass().getSimpleName();
            case 23:
                // Maps each TrackGroupInfo to its trackGroup through a kind-25 instance and copies
                // the mapped view into a FrozenList.
                return FrozenList.copyOf(ListViews.transform(((TrackSource) obj).getTrackGroups().groups, new SwitchDispatcher(25)));
            case 25:
                return ((TrackGroupInfo) obj).trackGroup;
            case 27:
                return ((TimedCues) obj).startTimeUs;
            case 28:
                return ((TimedCues) obj).durationUs;
            default:
                // Any other kind casts the argument to LoadableEntry and returns it unchanged,
                // throwing ClassCastException on other types.
                return (LoadableEntry) obj;
        }
    }

    @Override
    public final Object create(DownloadContinuation ac) {
        switch (kind) {
            case 13:
                // Kinds 13 to 15 return the background, blocking or lite executor from the lazy
                // values in ExecutorsRegistrar.
                return (ScheduledExecutorService) ExecutorsRegistrar.backgroundExecutor.get();
            case 14:
                return (ScheduledExecutorService) ExecutorsRegistrar.blockingExecutor.get();
            case 15:
                return (ScheduledExecutorService) ExecutorsRegistrar.liteExecutor.get();
            case 16:
                LazyValue lazyExecutor = ExecutorsRegistrar.backgroundExecutor;
                // Kind 16 returns the shared MainThreadExecutor instance.
                return MainThreadExecutor.INSTANCE;
            case 19:
                // Kind 19 uses createLegacyBackend, kind 20 createCctBackend, and every other
                // kind, including 17 and 18, uses createDefaultBackend.
                return TransportRegistrar.createLegacyBackend(ac);
            case 20:
                return TransportRegistrar.createCctBackend(ac);
            default:
                return TransportRegistrar.createDefaultBackend(ac);
        }
    }

    @Override
    public void onEvent() {

    }

    @Override
    public void invoke(Object errorState) {
        PlaybackStatsTracker state;
        switch (kind) {
            // Kinds 0 to 4 expect a PlaybackStatsTracker and only null-check it.
            case 0:
                state = (PlaybackStatsTracker) errorState;
                state.getClass();
                break;
            case 1:
                state = (PlaybackStatsTracker) errorState;
                state.getClass();
                break;
            case 2:
                state = (PlaybackStatsTracker) errorState;
                state.getClass();
                break;
            case 3:
                state = (PlaybackStatsTracker) errorState;
                state.getClass();
                break;
            case 4:
                state = (PlaybackStatsTracker) errorState;
                state.getClass();
                break;
            case 6:
                TrackCallback error = (TrackCallback) errorState;
                AudioSinkImpl errorEvent = error.sink;
                // Reports sink buffer state only while this callback is still the sink's active
                // one and a listener exists, so callbacks tied to a replaced track have no effect.
                if (error.equals(errorEvent.activeCallback) && errorEvent.listener != null) {
                    OutputConfig push = errorEvent.outputConfig;
                    long timeUs = MediaUtil.TIME_UNSET;
                    // A frameSize of -1 leaves the duration as TIME_UNSET; otherwise buffer bytes
                    // divided by frame size give frames, so 17640 bytes at 4 bytes per frame is
                    // 4410 frames, and this is then converted to microseconds at the track's
                    // sample rate.
                    if (push.frameSize != -1) {
                        long framesWritten = ((BufferInfo) push.bufferInfo).bufferSize / push.frameSize;
                        TrackWrapper audioTrack = errorEvent.outputTrack;
                        audioTrack.getClass();
                        timeUs = MediaUtil.framesToDurationUs(audioTrack.audioTrack.getSampleRate(), framesWritten);
                    }

                    // Time since the sink was last fed, measured on the monotonic elapsedRealtime
                    // clock.
                    long endTimeMs = SystemClock.elapsedRealtime() - errorEvent.lastFeedElapsedMs;
                    SinkListener listener = errorEvent.listener;
                    int awacsbcount = ((BufferInfo) errorEvent.outputConfig.bufferInfo).bufferSize;
                    long endTimeMs2 = MediaUtil.usToMs(timeUs);
                    AudioRenderer player = (AudioRenderer) listener.renderer;
                    AudioEventDispatcher video = player.eventDispatcher;
                    Handler handler = video.handler;
                    // The report is posted to the dispatcher's handler thread, and skipped when
                    // there is no handler.
                    if (handler != null) {
                        handler.post(new ListenerRunnable(video, awacsbcount, endTimeMs2, endTimeMs));
                    }
                }
                break;
            case 7:
                TrackCallback errorMessage = (TrackCallback) errorState;
                errorMessage.getClass();
                // Kind 7 decrements the static pending-release count first, so this happens even
                // without a listener, then posts a new AudioSinkError with the argument 3.
                AudioSinkImpl.pendingReleaseCount.getAndDecrement();
                SinkListener context = errorMessage.sink.listener;
                if (context != null) {
                    AudioSinkError message = new AudioSinkError();
                    AudioRenderer context2 = (AudioRenderer) context.renderer;
                    AudioEventDispatcher messageHandler = context2.eventDispatcher;
                    Handler handler = messageHandler.handler;
                    if (handler != null) {
                        handler.post(new ListenerRunnable(messageHandler, message, 3));
                    }
                }
                break;
            case 8:
                TrackCallback handler1 = (TrackCallback) errorState;
                AudioSinkImpl timeline1 = handler1.sink;
                // Kind 8 triggers the renderer's wakeup only for the active callback, and only
                // when a listener exists, wakeups are enabled and a wakeup callback is set.
                if (handler1.equals(timeline1.activeCallback)) {
                    SinkListener context2 = timeline1.listener;
                    if (context2 != null && timeline1.wakeupEnabled) {
                        WakeupCallback wakeupCallback = ((AudioRenderer) context2.renderer).wakeupCallback;
                        if (wakeupCallback != null) {
                            wakeupCallback.onWakeup();
                        }
                    }
                }
                break;
            case 9:
                TrackCallback error2 = (TrackCallback) errorState;
                AudioSinkImpl errorEvent2 = error2.sink;
                // Kind 9 marks a stop as pending only when this is the active callback and the
                // sink is stopping.
                if (error2.equals(errorEvent2.activeCallback) && errorEvent2.stopping) {
                    errorEvent2.stopPending = true;
                }
                break;
            default:
                SinkListener sinkListener = ((SinkEvent) errorState).sink.listener;
                if (sinkListener != null) {
                    RendererBase renderer = (AudioRenderer) sinkListener.renderer;
                    CapabilitiesListener capabilitiesListener;
                    // The capabilities listener is read under the renderer's lock; only its
                    // owner's null check happens outside the lock.
                    synchronized (renderer.lock) {
                        capabilitiesListener = renderer.capabilitiesListener;
                    }
                    if (capabilitiesListener != null) {
                        capabilitiesListener.owner.getClass();
                    }
                }
                break;
        }
    }

    @Override
    public void accept(Object locater) {
        // Ignores kind: treats the argument as a PendingRelease and calls its callback's
        // onReleased.
        PendingRelease mediaLocalState = (PendingRelease) locater;
        mediaLocalState.callback.onReleased();
    }
}
