package p0;

/** Writes a sample into an output: c as a key sample (flag 1), d as a dependent one (flag 0). */
public class a_2 {
    public static void c(long time, x.x_2 output, byte[] sample) {
        write(time, output, sample, 1);
    }

    public static void d(long time, x.x_2 output, byte[] sample) {
        write(time, output, sample, 0);
    }

    // A null or empty sample writes nothing.
    private static void write(long time, x.x_2 output, byte[] sample, int flags) {
        if (sample != null && sample.length > 0) {
            output.d(time, flags, sample);
        }
    }
}
