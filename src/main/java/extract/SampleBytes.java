package extract;

/** Holds c, the sample DispatchingCallback.f writes. */
public class SampleBytes {
    public final byte[] data;

    public SampleBytes(byte[] data) {
        this.data = data;
    }
}
