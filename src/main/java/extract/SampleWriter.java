/*
 * Routes a sample into a SampleOutput with the flag chosen by the public method that was called.
 * Both public methods funnel into write, which drops null or empty samples and otherwise passes
 * time, flag and bytes to addSample unchanged.
 */
package extract;

/**
 * Writes a sample into an output: writeKeySample as a key sample (flag 1), writeDependentSample as
 * a dependent one (flag 0).
 */
public class SampleWriter {
    public static void writeKeySample(long time, SampleOutput output, byte[] sample) {
        write(time, output, sample, 1);
    }

    public static void writeDependentSample(long time, SampleOutput output, byte[] sample) {
        write(time, output, sample, 0);
    }

    // A null or empty sample writes nothing.
    private static void write(long time, SampleOutput output, byte[] sample, int flags) {
        if (sample != null && sample.length > 0) {
            output.addSample(time, flags, sample);
        }
    }
}
