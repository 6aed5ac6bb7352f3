/*
 * Both methods prefix the tag with "TRuntime." and skip logging unless Log.isLoggable allows that
 * level.
 */
package transport;

import android.util.Log;

/** Log lines of the upload runtime, tagged "TRuntime." + tag. */
public final class TransportLog {
    public static void debug(String tag, String format, Object arg) {
        String t = "TRuntime.".concat(tag);
        if (Log.isLoggable(t, Log.DEBUG)) {
            // Formatting happens only after the level check, so disabled lines skip String.format.
            Log.d(t, String.format(format, arg));
        }
    }

    public static void error(String tag, String message, Throwable e) {
        String t = "TRuntime.".concat(tag);
        if (Log.isLoggable(t, Log.ERROR)) {
            Log.e(t, message, e);
        }
    }
}
