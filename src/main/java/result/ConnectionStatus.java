/*
 * An immutable connection result that combines a status code, an optional PendingIntent and an
 * optional message, all set once in the constructor.
 */
package result;

import android.app.PendingIntent;

/** A connection outcome: code 0 is success; resolution and message may be null. */
public class ConnectionStatus {
    public final int code;
    public final PendingIntent resolution;
    public final String message;

    public ConnectionStatus(int code, PendingIntent resolution, String message) {
        this.code = code;
        this.resolution = resolution;
        this.message = message;
    }
}
