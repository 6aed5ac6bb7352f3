/*
 * Passes progress values to a TokenCallback together with the fixed key and an empty string.
 */
package media.playback;

import app.shell.TokenCallback;

import java.util.function.IntConsumer;

// Mode 2: download progress of one key, reported to the page through the TokenCallback.
public final class ProgressCallback implements IntConsumer {
    public final int mode;
    public final TokenCallback callback;
    public final String key;

    public ProgressCallback(int mode, TokenCallback callback, String key) {
        this.mode = mode;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void accept(int progress) {
        // Any mode other than 2 drops the value silently.
        if (mode == 2) {
            callback.reportStatus(progress, key, "");
        }
    }
}
