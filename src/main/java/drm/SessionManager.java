/*
 * Each session records the format's init data and the looper and dispatcher it was acquired for.
 * Sessions are neither cached nor counted here.
 */
package drm;

import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

import base.Checks;
import model.TrackFormat;

/** Plain stand-in of the DRM device: a session is a record of the format's init data and looper. */
public class SessionManager {
    public static final class Session {
        public final Object initData;
        public final Looper looper;
        public final Object eventDispatcher;

        Session(Object initData, Looper looper, Object eventDispatcher) {
            this.initData = initData;
            this.looper = looper;
            this.eventDispatcher = eventDispatcher;
        }
    }

    /**
     * acquireSession requires this to be above zero, and this class never changes it.
     */
    public int prepareCount;
    public Looper playbackLooper;
    public final Set preacquiredSessions = new LinkedHashSet();

    /** A clear format (no init data) needs no session: null. */
    public Session acquireSession(Looper looper, Object eventDispatcher, TrackFormat format, boolean shouldReportAcquire) {
        // Fails with IllegalStateException unless prepared, even for a clear format.
        Checks.checkState(prepareCount > 0);
        if (format.drmInitData == null) {
            return null;
        }
        // Each call builds a new Session, so two acquires for the same format give distinct
        // objects.
        return new Session(format.drmInitData, looper, eventDispatcher);
    }
}
