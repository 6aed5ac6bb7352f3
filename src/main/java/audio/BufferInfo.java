/*
 * Holds one buffer size, set once at construction.
 */
package audio;

public class BufferInfo {
    public final int bufferSize;

    public BufferInfo(int bufferSize) {
        this.bufferSize = bufferSize;
    }
}
