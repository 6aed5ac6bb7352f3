package j2;

/** A configuration persisted in the store: a transport with events waiting to be uploaded. */
public final class i_2 extends routing.Destination {
    public i_2(String name) {
        super(name);
    }
}
