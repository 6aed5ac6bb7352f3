/*
 * Forwards a tagged warning to Log.w with no throwable.
 */
package utilities;

import android.util.Log;

/** Logging. */
public class WarningLog {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
