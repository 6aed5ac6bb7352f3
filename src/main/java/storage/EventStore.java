/*
 * Keeps events waiting to be sent, and counts of dropped events, in a SQLite database opened
 * through SQLiteOpenHelper. onCreate builds three tables and seeds the single global row with the
 * current clock time. recordDropped adds to a count keyed by transport and reason ordinal, load
 * and delete read and remove a transport's events by id, and runInTransaction wraps a
 * LoadDestinationsQuery in a transaction. Every method gets the database through
 * getWritableDatabase, which opens or creates it on first use.
 */
package storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** The SQLite event store: events waiting for upload and the client metrics about them. */
public final class EventStore extends SQLiteOpenHelper implements ClientMetricsStore, TransactionalStore, Store {
    /** Wall clock: now() is now in ms. */
    public interface Clock {
        long now();
    }

    /** Store limits: maxEventAgeMs is the age (ms) past which an event is too old to send. */
    public static final class Config {
        public final long maxEventAgeMs;

        public Config(long maxEventAgeMs) {
            this.maxEventAgeMs = maxEventAgeMs;
        }
    }

    public final Clock clock;
    public final Config config;

    /** A null name keeps the database in memory. */
    public EventStore(Context context, String name, Clock clock, Config config) {
        // Schema version 1 with no cursor factory, so onCreate runs the first time the database is
        // opened.
        super(context, name, null, 1);
        this.clock = clock;
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, transport_name TEXT NOT NULL,"
                + " timestamp_ms INTEGER NOT NULL, payload TEXT)");
        // The composite primary key allows only one row per source and reason, which the
        // insert-then-update in recordDropped relies on.
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
                + " events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
        // The single state row starts at creation time, so the first metrics window begins when
        // the database was created.
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {clock.now()});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public SQLiteDatabase database() {
        return getWritableDatabase();
    }

    /** Runs handler over cursor, then closes it; returns the handler's result. */
    public static Object withCursor(Cursor cursor, Function<? super Cursor, ?> handler) {
        try {
            return handler.apply(cursor);
        } finally {
            // Closed even when the handler throws, so a handler must not keep the cursor for later
            // use.
            cursor.close();
        }
    }

    @Override
    public void recordDropped(long count, DropReason reason, String transportName) {
        SQLiteDatabase db = database();
        Object[] key = {transportName, reason.ordinal()};
        // Inserting a zero row first makes every later call an addition: calls with counts 3 and 4
        // leave 7.
        db.execSQL("INSERT OR IGNORE INTO log_event_dropped VALUES (?, ?, 0)", key);
        db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ?"
                + " WHERE log_source = ? AND reason = ?", new Object[] {count, transportName, reason.ordinal()});
    }

    @Override
    public Object runInTransaction(LoadDestinationsQuery fn) {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            // Committed only when fn returns normally. An exception skips
            // setTransactionSuccessful, so endTransaction rolls the work back.
            Object result = fn.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<Map<String, Object>> load(String transportName) {
        // Ordering by _id returns a transport's events in insertion order.
        Cursor cursor = database().rawQuery("SELECT _id, timestamp_ms, payload FROM events WHERE transport_name = ? ORDER BY _id",
                new String[] {transportName});
        List<Map<String, Object>> events = new ArrayList<>();
        // The lambda fills the outer list directly; withCursor's return value is not used.
        withCursor(cursor, c -> {
            while (c.moveToNext()) {
                Map<String, Object> event = new LinkedHashMap<>();
                event.put("id", c.getLong(0));
                event.put("eventTimeMs", c.getLong(1));
                event.put("payload", c.getString(2));
                events.add(event);
            }
            return events;
        });
        // A transport with no stored events gets an empty list.
        return events;
    }

    @Override
    public void delete(List<Map<String, Object>> events) {
        SQLiteDatabase db = database();
        for (Map<String, Object> event : events) {
            // Each event is removed by the id that load put in its map, one statement per event
            // with no transaction here.
            db.delete("events", "_id = ?", new String[] {String.valueOf(event.get("id"))});
        }
    }
}
