package extract;

/** Writes a sample into an output: c as a key sample (flag 1), d as a dependent one (flag 0). */
public class SampleWriter {
    public static void writeKeySample(long time, extract.SampleOutput output, byte[] sample) {
        write(time, output, sample, 1);
    }

    public static void writeDependentSample(long time, extract.SampleOutput output, byte[] sample) {
        write(time, output, sample, 0);
    }

    // A null or empty sample writes nothing.
    private static void write(long time, extract.SampleOutput output, byte[] sample, int flags) {
        if (sample != null && sample.length > 0) {
            output.addSample(time, flags, sample);
        }
    }
}
