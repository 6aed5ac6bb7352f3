package q3;

/** A task's failure rethrown unchecked to whoever reads its result. */
public final class f_2 extends RuntimeException {
    public f_2(Exception cause) {
        super(cause);
    }
}
