/*
 * Work passed to Guard.runGuarded, which returns whatever execute returns.
 */
package storage;

/** A unit of work run under a guard or in a store transaction; returns its result. */
public interface StoreWork {
    Object execute();
}
