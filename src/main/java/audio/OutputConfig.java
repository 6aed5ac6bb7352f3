/*
 * Holds the frame size and buffer info chosen for one output, both set once in the constructor.
 */
package audio;

public class OutputConfig {
    /** Bytes per frame, -1 when not known (encoded output). */
    public final int frameSize;
    public final Object bufferInfo;

    public OutputConfig(int frameSize, BufferInfo bufferInfo) {
        this.frameSize = frameSize;
        this.bufferInfo = bufferInfo;
    }
}
