/*
 * Passes a tagged warning and its throwable straight to Log.w.
 */
package utilities;

import android.util.Log;

public final class Logger {
    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
