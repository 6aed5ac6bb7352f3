/*
 * Keeps a direct reference to the caller's array, with no copy made.
 */
package extract;

/** Holds data, the sample DispatchingCallback.writeSample writes. */
public class SampleBytes {
    public final byte[] data;

    public SampleBytes(byte[] data) {
        this.data = data;
    }
}
