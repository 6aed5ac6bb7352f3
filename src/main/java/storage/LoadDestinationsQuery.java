/*
 * Lists each distinct transport name in the events table as a StoredDestination, sorted by name.
 * The constructor rejects any kind but 10. apply reads through the database it is given and closes
 * its cursor with try-with-resources.
 */
package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Kind 10 (the only kind), run by EventStore.runInTransaction in a transaction: loads the persisted configurations. */
public final class LoadDestinationsQuery implements Function<SQLiteDatabase, Object> {
    public LoadDestinationsQuery(int kind) {
        if (kind != 10) {
            throw new IllegalArgumentException("kind " + kind);
        }
    }

    @Override
    public Object apply(SQLiteDatabase db) {
        List<routing.StoredDestination> list = new ArrayList<>();
        // DISTINCT folds the many events of one transport into one entry, and no events at all
        // give an empty list.
        try (Cursor c = db.rawQuery("SELECT DISTINCT transport_name FROM events ORDER BY transport_name", new String[0])) {
            while (c.moveToNext()) {
                list.add(new routing.StoredDestination(c.getString(0)));
            }
        }
        return list;
    }
}
