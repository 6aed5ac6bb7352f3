package extract;

public interface SampleSource {
    void writeSample(long time, extract.SampleOutput output);
}
