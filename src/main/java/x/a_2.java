package x;

import android.util.Log;

/** Logging. */
public class a_2 {
    public static void d(String tag, String message) {
        Log.w(tag, message);
    }
}
