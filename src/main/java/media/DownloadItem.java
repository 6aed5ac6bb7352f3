/*
 * Identifies a controller by the IBinder it was created with, fixed thereafter.
 */
package media;

import android.os.IBinder;

/** A connected controller, known by its binder. */
public class DownloadItem {
    public final IBinder binder;

    public DownloadItem(IBinder binder) {
        this.binder = binder;
    }
}
