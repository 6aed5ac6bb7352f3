/*
 * Pairs a Handler with the Consumer that receives audio events, both fixed at construction.
 * ListenerRunnable.run skips a null listener.
 */
package audio;

import android.os.Handler;

import utilities.Consumer;

/** Posts audio events (ListenerRunnables) to the listener on the handler's thread. */
public class AudioEventDispatcher {
    public final Handler handler;
    public final Consumer listener;

    public AudioEventDispatcher(Handler handler, Consumer listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
