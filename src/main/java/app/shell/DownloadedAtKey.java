/*
 * Reads the downloadedAt timestamp from a stored metadata object, giving 0 when it is absent.
 */
package app.shell;

import java.util.function.ToLongFunction;

import org.json.JSONObject;

public final class DownloadedAtKey implements ToLongFunction {
    @Override
    public final long applyAsLong(Object obj) {
        return ((JSONObject) obj).optLong("downloadedAt", 0L);
    }
}
