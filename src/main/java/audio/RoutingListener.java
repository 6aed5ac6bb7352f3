/*
 * Adapts the platform routing listener so that each route change becomes one DispatchRunnable call
 * on a single Downloader.
 */
package audio;

import android.media.AudioRouting;

import app.core.DispatchRunnable;
import routing.Downloader;

/** Platform routing callback: hands the new route to its Downloader (DispatchRunnable 10). */
public class RoutingListener implements AudioRouting.OnRoutingChangedListener {
    public final Downloader downloader;

    public RoutingListener(Downloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onRoutingChanged(AudioRouting router) {
        // run() is called directly rather than posted, so the Downloader gets the new route on
        // whichever thread the platform delivers the change.
        new DispatchRunnable(10, downloader, router).run();
    }
}
