/*
 * Three parallel lists with one entry per addSample call, so index i in each list describes the
 * same sample.
 */
package extract;

import java.util.ArrayList;
import java.util.List;

/** A sample output: each write keeps its time (times), flags (flags) and bytes (samples). */
public class SampleOutput {
    public final List<Long> times = new ArrayList<>();
    public final List<Integer> flags = new ArrayList<>();
    public final List<byte[]> samples = new ArrayList<>();

    public void addSample(long time, int flags, byte[] data) {
        times.add(time);
        this.flags.add(flags);
        // Cloned so that later changes to the caller's buffer do not alter a stored sample.
        samples.add(data.clone());
    }
}
