/*
 * Receives controller calls and forwards them to the session's player, after checking the caller
 * and then the thread.
 */
package sessionimpl;

import android.os.RemoteException;

/** The session's entry point for controller calls. */
public class SessionBinder {
    final SessionImpl session;

    public SessionBinder(SessionImpl session) {
        this.session = session;
    }

    /** A call without a controller callback is refused. */
    public void seekToItem(Object caller, int seq, int index, long positionMs) throws RemoteException {
        if (caller == null) {
            throw new RemoteException("Unknown controller");
        }
        // Throws IllegalStateException when this call is off the session's thread, before the
        // player is touched.
        session.checkThread();
        session.player.seekTo(index, positionMs);
    }
}
