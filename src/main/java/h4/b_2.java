package h4;

/** A value the JSON encoder cannot write. */
public final class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
