/*
 * Drives a single MediaPlayer through a queue of JSON tracks, each opened from its "url" field.
 * Public controls set playWhenReady and move index. open resets the player and starts an
 * asynchronous prepare, after which onPrepared applies any pending seek and starts playback if it
 * is still wanted. Navigation follows the order list, which reorder rebuilds whenever the queue or
 * shuffle changes, and step walks it with wrap-around only in repeat-all. Every state change ends
 * in changed, which notifies the listeners synchronously on the calling thread.
 */
package media;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import events.StateChange;
import events.StateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

// A queue of tracks ({key, url, title...}) played one by one on android.media.MediaPlayer.
// Repeat modes: 0 off, 1 one, 2 all. Every change is reported to the listeners.
public class MediaPlayerClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener {
    public final List<JSONObject> items = new ArrayList<>();
    public int index;
    public int repeatMode;
    public boolean shuffle;
    public float volume = 1f;
    /**
     * Queue indexes in play order; order.indexOf(index) is the current track's place in it.
     */
    final List<Integer> order = new ArrayList<>();
    final List<StateListener> listeners = new ArrayList<>();
    final MediaPlayer mp = new MediaPlayer();
    boolean playWhenReady;
    boolean prepared;
    /**
     * True between prepareAsync and onPrepared, which keeps play from opening the same track
     * twice.
     */
    boolean preparing;
    /**
     * A seek requested before preparation finishes; idle resets it to 0.
     */
    long pendingSeek;

    public MediaPlayerClient() {
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        mp.setOnSeekCompleteListener(this);
    }

    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public void setMediaItems(List<JSONObject> tracks, int start) {
        items.clear();
        items.addAll(tracks);
        if (items.isEmpty()) {
            clearMediaItems();
            return;
        }
        // Clamps start into range: with 3 tracks, a start of 7 gives 2 and a start of -1 gives 0.
        index = Math.max(0, Math.min(start, items.size() - 1));
        // Must follow setting index, because with shuffle on the current track is placed first.
        reorder();
        open(index);
    }

    public JSONObject currentTrack() {
        return index < items.size() ? items.get(index) : null;
    }

    public void play() {
        playWhenReady = true;
        if (prepared) {
            mp.start();
        } else if (!preparing && !items.isEmpty()) {
            open(index);
            return;
        }
        changed();
    }

    public void pause() {
        playWhenReady = false;
        // isPlaying is queried only on a prepared player.
        if (prepared && mp.isPlaying()) {
            mp.pause();
        }
        changed();
    }

    public void stop() {
        playWhenReady = false;
        idle();
        changed();
    }

    public void clearMediaItems() {
        items.clear();
        order.clear();
        index = 0;
        idle();
        changed();
    }

    // A prepared player's seek is reported when it completes (onSeekComplete).
    public void seekTo(long ms) {
        if (prepared) {
            // Clamped to the duration and cast to int milliseconds; the change is reported later
            // by onSeekComplete.
            mp.seekTo((int) Math.min(ms, getDuration()));
        } else {
            pendingSeek = ms;
            changed();
        }
    }

    public void seekToPrevious() {
        int p = step(-1);
        // At the start of the order without repeat-all, "previous" restarts the current track
        // instead.
        if (p < 0) {
            seekTo(0);
        } else {
            open(p);
        }
    }

    public void seekToNext() {
        int n = step(1);
        if (n >= 0) {
            open(n);
        }
    }

    public long getCurrentPosition() {
        return prepared ? mp.getCurrentPosition() : pendingSeek;
    }

    public long getDuration() {
        return prepared ? Math.max(0, mp.getDuration()) : 0;
    }

    public boolean isPlaying() {
        return playWhenReady && prepared;
    }

    public void setVolume(float v) {
        volume = v;
        mp.setVolume(v, v);
        changed();
    }

    public void setRepeatMode(int mode) {
        repeatMode = mode;
        changed();
    }

    public void setShuffleModeEnabled(boolean enabled) {
        shuffle = enabled;
        reorder();
        changed();
    }

    public void release() {
        // Listeners are dropped first so that nothing is notified about the released player.
        listeners.clear();
        mp.release();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        preparing = false;
        // A pending seek of 0 is skipped because playback starts there anyway.
        if (pendingSeek > 0) {
            mp.seekTo((int) pendingSeek);
        }
        if (playWhenReady) {
            mp.start();
        }
        changed();
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        changed();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Repeat-one reopens the same index; otherwise the next track in play order is used, or -1
        // at the end.
        int n = repeatMode == 1 ? index : step(1);
        if (n < 0) {
            playWhenReady = false;
            changed();
        } else {
            open(n);
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.w("MediaPlayerClient", "error " + what + "/" + extra);
        playWhenReady = false;
        idle();
        changed();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    // The play order: the queue order, or with shuffle the current track first, then the rest
    // in random order.
    void reorder() {
        // Example with shuffle on, 4 tracks and index 1: the list [0, 2, 3] is shuffled, then 1 is
        // put in front.
        order.clear();
        for (int i = 0; i < items.size(); i++) {
            if (i != index || !shuffle) {
                order.add(i);
            }
        }
        if (shuffle) {
            Collections.shuffle(order);
            // An empty queue has no current track to put first.
            if (index < items.size()) {
                order.add(0, index);
            }
        }
    }

    // The track before/after the current one in play order; wraps with repeat all, else -1.
    int step(int by) {
        int n = order.size();
        if (n == 0) {
            return -1;
        }
        // Example: order [2, 0, 1], index 1 and by 1 give p = 3; with repeat-all, (p + n) % n = 0
        // yields track 2, otherwise -1.
        int p = order.indexOf(index) + by;
        if (p < 0 || p >= n) {
            if (repeatMode != 2) {
                return -1;
            }
            p = (p + n) % n;
        }
        return order.get(p);
    }

    void idle() {
        // reset returns the MediaPlayer to its idle state so that a new data source can be set.
        mp.reset();
        prepared = false;
        preparing = false;
        pendingSeek = 0;
    }

    void open(int i) {
        index = i;
        idle();
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            // A missing "url" key throws JSONException, which the catch handles like any other
            // setup failure.
            mp.setDataSource(items.get(i).getString("url"));
            mp.setVolume(volume, volume);
            mp.prepareAsync();
            // Set only after prepareAsync returns; on failure, preparing stays false from idle.
            preparing = true;
        } catch (Exception e) {
            Log.w("MediaPlayerClient", "cannot open track " + i, e);
            playWhenReady = false;
        }
        changed();
    }

    void changed() {
        StateChange change = new StateChange();
        // Iterates a copy so a listener can add listeners during dispatch without
        // ConcurrentModificationException; each call gets a new StateChange.
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(change);
        }
    }
}
