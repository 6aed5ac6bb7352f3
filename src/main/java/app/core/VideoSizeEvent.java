/*
 * Carries the one FrameSize of a video size change.
 */
package app.core;

import model.FrameSize;

public class VideoSizeEvent {
    public final FrameSize size;

    public VideoSizeEvent(FrameSize size) {
        this.size = size;
    }
}
