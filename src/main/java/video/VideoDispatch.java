/*
 * Holds the listener that receives frame size changes; nothing here calls it.
 */
package video;

import model.FrameSize;

public class VideoDispatch {
    public interface Listener {
        void onSizeChanged(FrameSize size);
    }

    public final Listener listener;

    public VideoDispatch(Listener listener) {
        this.listener = listener;
    }
}
