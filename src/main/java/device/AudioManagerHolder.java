/*
 * A process-wide AudioManager slot; volatile so a value set on one thread is seen on all threads.
 */
package device;

import android.media.AudioManager;

public final class AudioManagerHolder {
    public static volatile AudioManager audioManager;
}
