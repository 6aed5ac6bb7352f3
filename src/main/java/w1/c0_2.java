package w1;

/** Holds c, the sample DispatchingCallback.f writes. */
public class c0_2 {
    public final byte[] c;

    public c0_2(byte[] c) {
        this.c = c;
    }
}
