/*
 * Turns a position into a sample index, both as long values.
 */
package extract;

public interface SamplePositionMapper {
    long getSampleIndex(long position);
}
