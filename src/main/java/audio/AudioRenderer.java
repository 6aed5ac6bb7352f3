/*
 * A renderer holding an event dispatcher fixed for its lifetime and a wakeup callback that can be
 * assigned or replaced later.
 */
package audio;

import renderer.RendererBase;
import renderer.WakeupCallback;

public class AudioRenderer extends RendererBase {
    public final AudioEventDispatcher eventDispatcher;
    public WakeupCallback wakeupCallback;

    public AudioRenderer(AudioEventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
