/*
 * Holds one target object, an int index and a long position, and serves several callback roles,
 * each casting the target to the type it needs. The roles are writing an encoded cue sample to a
 * track output, adding load totals to a stats tracker, seeking a remote or local player, and
 * replacing a session's media items. Which role works depends on the constructor used and the
 * interface through which the caller invokes it; a mismatched target throws ClassCastException.
 */
package media.playback;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import common.CommonUtils;

import cueencoding.CueSerializer;

import futures.FutureResults;

import java.util.HashMap;
import java.util.List;

import lists.ArrayFrozenList;
import lists.FrozenList;
import lists.FrozenListBuilder;

import mediacommon.BundleListFetcher;
import mediacommon.MediaEntry;

import mediasource.PeriodId;

import sessionimpl.BinderTask;
import sessionimpl.ControllerHelper;
import sessionimpl.ControllerInfo;
import sessionimpl.DownloadItem;
import sessionimpl.PlayerTask;
import sessionimpl.SessionBinder;
import sessionimpl.SessionImpl;
import sessionimpl.SessionPlayer;
import sessionimpl.SessionTask;

import subtitles.CueTrackOutput;
import subtitles.TimedCues;

import utilities.ByteReader;
import utilities.Consumer;
import utilities.ListenerEvent;
import utilities.Logger;

public final class MediaItemsLoader implements ListenerEvent, Consumer, PlayerTask, BinderTask, SessionTask {
    /**
     * Cast per method: CueTrackOutput in accept, PlaybackSnapshot in invoke, and ControllerInfo,
     * ControllerHelper or IBinder in the three session methods.
     */
    public final Object target;
    /**
     * Used as the item index for seeks, as the flags base in accept, and as the increment to the
     * time total in invoke; in runInSession, -1 means keep the current item.
     */
    public final int index;
    /**
     * Time base in accept, increment to the byte total in invoke, and seek position in the seek
     * and session methods.
     */
    public final long positionMs;

    public MediaItemsLoader(PlaybackSnapshot snapshot, int index, long positionMsa, long positionMs) {
        this.target = snapshot;
        this.index = index;
        this.positionMs = positionMsa;
    }

    public MediaItemsLoader(CueTrackOutput loader, long indexInArray, int sampleIndex) {
        this.target = loader;
        this.positionMs = indexInArray;
        this.index = sampleIndex;
    }

    public MediaItemsLoader(int index, long positionMs, Object target) {
        this.target = target;
        this.index = index;
        this.positionMs = positionMs;
    }

    @Override
    public void accept(Object extractor) {
        // Encodes the cues into one sample, loads it into the scratch buffer, hands it to the
        // delegate, then writes metadata with a time worked out from the cue start and the format
        // offset.
        CueTrackOutput trackOutput = (CueTrackOutput) target;
        TimedCues simpleExtractorOutput = (TimedCues) extractor;
        trackOutput.format.getClass();
        byte[] sampleData = CueSerializer.encode(simpleExtractorOutput.cues, simpleExtractorOutput.durationUs);
        ByteReader scratchBuffer = trackOutput.scratch;
        scratchBuffer.getClass();
        // The scratch buffer must hold the new bytes before sampleData reads from it.
        scratchBuffer.reset(sampleData, sampleData.length);

        trackOutput.delegate.sampleData(sampleData.length, trackOutput.scratch);
        // Without a start time the format must carry no subsample offset
        long nextSampleTimeUs = simpleExtractorOutput.startTimeUs;
        long timeUs;
        if (nextSampleTimeUs == utilities.MediaUtil.TIME_UNSET) {
            CommonUtils.checkState(trackOutput.format.subsampleOffsetUs == Long.MAX_VALUE);
            timeUs = positionMs;
        } else {
            // Long.MAX_VALUE marks no subsample offset, so positionMs is the base; otherwise the
            // format's offset replaces it. With positionMs 1000 and start 500 the time is 1500,
            // and with offset 2000 it is 2500.
            if (trackOutput.format.subsampleOffsetUs == Long.MAX_VALUE) {
                timeUs = positionMs + nextSampleTimeUs;
            } else {
                timeUs = trackOutput.format.subsampleOffsetUs + nextSampleTimeUs;
            }
        }
        // Shifting by 0 leaves the index unchanged, so this only sets the lowest bit: index 4
        // gives 5, and index 5 stays 5.
        int trackIndex = (index << 0) | 1;
        trackOutput.delegate.sampleMetadata(timeUs, trackIndex, sampleData.length, 0, null);
    }

    @Override
    public void invoke(Object snapshot) {
        // Adds positionMs to the byte total and index to the time total for the session of the
        // snapshot's period and window. Absent entries start from 0, and nothing is recorded when
        // window is null.
        PlaybackSnapshot state = (PlaybackSnapshot) target;
        PlaybackStatsTracker mediaItemsState = (PlaybackStatsTracker) snapshot;
        HashMap<String, Long> positionsMap = mediaItemsState.loadBytes;
        HashMap<String, Long> durationsMap = mediaItemsState.loadTimes;
        PeriodId windowStartPositionUs = state.window;
        if (windowStartPositionUs != null) {
            // The same session id keys both maps, so the two totals stay paired per session.
            String mediaId = mediaItemsState.sessionManager.sessionForPeriod(state.period, windowStartPositionUs);
            Long mediaPosition = positionsMap.get(mediaId);
            Long mediaSize = durationsMap.get(mediaId);
            positionsMap.put(mediaId, (mediaPosition == null ? 0L : mediaPosition) + positionMs);
            durationsMap.put(mediaId, (mediaSize == null ? 0L : mediaSize) + index);
        }
    }

    @Override
    public void runWithBinder(SessionBinder receiver, int mode) throws RemoteException {
        ControllerInfo state = (ControllerInfo) target;
        // Forwards the callback, mode, item index and position to the remote binder;
        // RemoteException propagates to the caller.
        receiver.seekToItem(state.callback, mode, index, positionMs);
    }

    @Override
    public void runWithPlayer(SessionPlayer binder, DownloadItem stub) {
        ControllerHelper state = (ControllerHelper) target;
        // The index is resolved through the helper against the caller and player before seeking.
        binder.seekTo(state.resolveIndex(stub, binder, index), positionMs);
    }

    @Override
    public Object runInSession(SessionImpl notification, DownloadItem caller, int version) {
        // Reads a bundle list from the binder, converts each bundle using the caller's interface
        // version, and applies the frozen list to the session.
        ArrayFrozenList mediaItems;
        IBinder mediaItemsBinder = (IBinder) target;
        try {
            List<Bundle> mediaItemBundles = BundleListFetcher.fetchList(mediaItemsBinder);
            FrozenListBuilder mediaitemsbuilder = FrozenList.builder();
            for (int i = 0; i < mediaItemBundles.size(); i++) {
                Bundle mediaMetaBundle = mediaItemBundles.get(i);
                mediaMetaBundle.getClass();
                mediaitemsbuilder.add(MediaEntry.fromBundle(caller.interfaceVersion, mediaMetaBundle));
            }
            mediaItems = mediaitemsbuilder.build();
        } catch (RuntimeException e2) {
            Logger.warn("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e2);
            return FutureResults.failed(e2);
        }

        int itemIndex;
        // -1 means keep the player's current item, and checkThread runs before each player read.
        if (index == -1) {
            notification.checkThread();
            itemIndex = notification.player.getCurrentItemIndex();
        } else {
            itemIndex = index;
        }

        long shit;
        // Position follows the same -1 test, so an explicit index always comes with positionMs and
        // never with the player's current position.
        if (index == -1) {
            notification.checkThread();
            shit = notification.player.getCurrentPositionMs();
        } else {
            // Ignore getCurrentPosition and use the requested position.
            shit = positionMs;
        }

        return notification.applyMediaItems(caller, mediaItems, itemIndex, shit);
    }
}
