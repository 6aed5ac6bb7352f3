/*
 * A process-wide map of app instances guarded by one static lock. initializeApp creates the
 * "[DEFAULT]" entry once; later calls return the existing instance and ignore their context.
 * getDefault throws until initializeApp has run.
 */
package apps;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// Registered push apps by name; the default one is registered at start.
public final class AppRegistry {
    public static final Object lock = new Object();
    public static final Map<String, AppRegistry> instances = new HashMap<>();
    public final Context context;

    private AppRegistry(Context context) {
        this.context = context;
    }

    public static AppRegistry initializeApp(Context context) {
        synchronized (lock) {
            // Stores the application context rather than the one passed in, so the static map
            // never holds an activity context.
            return instances.computeIfAbsent("[DEFAULT]", k -> new AppRegistry(context.getApplicationContext()));
        }
    }

    public static AppRegistry getDefault() {
        synchronized (lock) {
            AppRegistry app = instances.get("[DEFAULT]");
            if (app == null) {
                throw new IllegalStateException("Default app is not initialized in this process");
            }
            return app;
        }
    }
}
