package z1;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The session's binder as the controller holds it. */
public class q_2 extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
