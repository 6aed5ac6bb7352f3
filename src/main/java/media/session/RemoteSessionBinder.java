/*
 * A local Binder that is its own IInterface, so asBinder returns the object itself.
 */
package media.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The session's binder as the controller holds it. */
public class RemoteSessionBinder extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
