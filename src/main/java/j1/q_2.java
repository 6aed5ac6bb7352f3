package j1;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Kind 10 (the only kind), run by q2.i_2.c in a transaction: loads the persisted configurations. */
public final class q_2 implements Function<SQLiteDatabase, Object> {
    public q_2(int kind) {
        if (kind != 10) {
            throw new IllegalArgumentException("kind " + kind);
        }
    }

    @Override
    public Object apply(SQLiteDatabase db) {
        List<j2.i_2> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT DISTINCT transport_name FROM events ORDER BY transport_name", new String[0])) {
            while (c.moveToNext()) {
                list.add(new j2.i_2(c.getString(0)));
            }
        }
        return list;
    }
}
