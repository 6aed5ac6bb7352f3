/*
 * Saves a push token in the private "push" preferences under "token", and a later call overwrites
 * it.
 */
package helper;

import android.content.Context;

public final class PushRegistry {
    public static void registerToken(Context context, String token) {
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putString("token", token).apply();
    }
}
