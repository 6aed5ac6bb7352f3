/*
 * Sends a list of Bundle objects across a binder in a single transaction. The serving side wraps
 * the list in this Binder, and a client calls fetchList on the IBinder it received. Both sides
 * rely on the same wire layout, an int count followed by that many bundles, under the transaction
 * code FIRST_CALL_TRANSACTION.
 */
package mediacommon;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/** A binder serving a list of bundles in one transaction; fetchList reads it back. */
public final class BundleListFetcher extends Binder {
    final List<Bundle> bundles;

    public BundleListFetcher(List<Bundle> bundles) {
        this.bundles = bundles;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any other code falls back to Binder's default handling, so only FIRST_CALL_TRANSACTION
        // serves the list.
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // The count goes first because fetchList reads it to know how many bundles follow.
        reply.writeInt(bundles.size());
        for (Bundle bundle : bundles) {
            reply.writeBundle(bundle);
        }
        return true;
    }

    /** A failed transaction is thrown as a RuntimeException. */
    public static List<Bundle> fetchList(IBinder binder) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // A false return means the remote side did not handle the code, which is reported as
            // an IllegalStateException rather than an empty list.
            if (!binder.transact(FIRST_CALL_TRANSACTION, data, reply, 0)) {
                throw new IllegalStateException("Bundle list not served");
            }
            // The count sizes the loop, so an empty served list gives a count of 0 and an empty
            // result.
            int count = reply.readInt();
            List<Bundle> list = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                list.add(reply.readBundle(BundleListFetcher.class.getClassLoader()));
            }
            return list;
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            // Both parcels return to the pool on every path, including the two thrown ones.
            data.recycle();
            reply.recycle();
        }
    }
}
