package u4;

/** A pending bind request; task b completes when the request is done. */
public final class h0_2 {
    public final q3.o_2 b = new q3.o_2();
}
