package storage;

/** The event side of the store. */
public interface TransactionalStore {
    /** Runs fn on the database in one transaction and returns its result. */
    Object runInTransaction(LoadDestinationsQuery fn);
}
