/*
 * Turns cursor rows of dropped-event counts, plus two database lookups, into a ClientMetrics. It
 * is run through EventStore.withCursor, which closes the cursor afterwards. The builder's
 * logSourceMetrics must already hold a mutable List, because apply appends to it rather than
 * replacing it.
 */
package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Cursor handler for EventStore.withCursor. Kind 4 (the only kind) reads log_event_dropped rows
 * (log_source, reason, events_dropped_count) into map (log source -> its counts), then fills the builder
 * (logSourceMetrics one entry per source, window the window since the last metrics upload, globalMetrics
 * the cache size) and returns the ClientMetrics it builds.
 */
public class ClientMetricsReader implements Function<Cursor, Object> {
    private final EventStore store;
    private final Map<String, List<Map<String, Object>>> countsBySource;
    private final MetricsBuilder builder;

    /**
     * Only kind 4 is accepted. The map is stored as given and collects rows during apply, so
     * entries already in it are carried into the result.
     */
    public ClientMetricsReader(Object store, Map map, Object builder, int kind) {
        if (kind != 4) {
            throw new IllegalArgumentException("kind " + kind);
        }
        this.store = (EventStore) store;
        countsBySource = map;
        this.builder = (MetricsBuilder) builder;
    }

    @Override
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            Map<String, Object> dropped = new LinkedHashMap<>();
            // Column 1 holds the reason ordinal written by EventStore.recordDropped; an ordinal
            // outside DropReason throws ArrayIndexOutOfBoundsException.
            dropped.put("reason", DropReason.values()[cursor.getInt(1)]);
            dropped.put("eventsDroppedCount", cursor.getLong(2));
            // Groups rows by source; the map's own iteration order later decides the order of the
            // sources.
            countsBySource.computeIfAbsent(cursor.getString(0), k -> new ArrayList<>()).add(dropped);
        }
        // An unchecked cast: new entries are appended after any already in the list.
        List<Object> perSource = (List<Object>) builder.logSourceMetrics;
        for (Map.Entry<String, List<Map<String, Object>>> e : countsBySource.entrySet()) {
            Map<String, Object> source = new LinkedHashMap<>();
            source.put("logSource", e.getKey());
            source.put("logEventDropped", e.getValue());
            perSource.add(source);
        }
        SQLiteDatabase db = store.database();
        Map<String, Object> window = new LinkedHashMap<>();
        // The window starts at the last upload time stored in the one-row state table, or at 0
        // when that table is empty.
        window.put("startMs", longOf(db, "SELECT last_metrics_upload_ms FROM global_log_event_state"));
        window.put("endMs", store.clock.now());
        builder.window = window;
        Map<String, Object> storage = new LinkedHashMap<>();
        // Page size times page count gives the database size in bytes, for example 4096 × 25 =
        // 102400.
        storage.put("currentCacheSizeBytes", db.getPageSize() * longOf(db, "PRAGMA page_count"));
        storage.put("maxCacheSizeBytes", db.getMaximumSize());
        builder.globalMetrics = storage;
        return new ClientMetrics(builder);
    }

    // The first column of the first row, 0 when there is none.
    private static long longOf(SQLiteDatabase db, String sql) {
        // Closed in finally, even when reading throws.
        Cursor cursor = db.rawQuery(sql, new String[0]);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
