package q2;

/** The event side of the store. */
public interface d_2 {
    /** Runs fn on the database in one transaction and returns its result. */
    Object c(j1.q_2 fn);
}
