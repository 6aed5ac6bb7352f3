/*
 * Writes the sample for a given time into a SampleOutput.
 */
package extract;

public interface SampleSource {
    void writeSample(long time, SampleOutput output);
}
