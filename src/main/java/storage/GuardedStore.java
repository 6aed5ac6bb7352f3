package storage;

/** Runs work on the store under a guard. */
public interface GuardedStore {
    /** Runs task and returns its result; throws sync.GuardException when the guard can't be taken. */
    Object runGuarded(StoreWork task);
}
