/*
 * A task run against a SessionBinder with a sequence number; it may throw RemoteException.
 */
package sessionimpl;

import android.os.RemoteException;

public interface BinderTask {
    void runWithBinder(SessionBinder session, int seq) throws RemoteException;
}
