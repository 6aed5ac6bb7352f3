/*
 * Immutable pair of a sample rate and a total sample count, both set once in the constructor.
 */
package extract;

/** Stream info: sampleRate samples per second, totalSamples samples in all. */
public class StreamInfo {
    public final int sampleRate;
    public final long totalSamples;

    public StreamInfo(int sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }
}
