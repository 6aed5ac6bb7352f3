package r2;

/** A unit of work run under a guard or in a store transaction; returns its result. */
public interface b_2 {
    Object c();
}
