/*
 * Opens one platform playback session per reporter, in the constructor, through the
 * MediaMetricsManager obtained from the context.
 */
package media.playback;

import android.content.Context;
import android.media.metrics.MediaMetricsManager;
import android.media.metrics.PlaybackSession;

/** Reports playback metrics to the platform's session. */
public class MetricsReporter {
    public final PlaybackSession session;

    public MetricsReporter(Context context) {
        session = context.getSystemService(MediaMetricsManager.class).createPlaybackSession();
    }
}
