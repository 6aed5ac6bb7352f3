package storage;

import java.util.List;
import java.util.Map;

/** Stored events waiting for upload. */
public interface Store {
    /** The transport's events, oldest first, each a map of "id", "eventTimeMs" and "payload". */
    List<Map<String, Object>> load(String transportName);

    /** Removes these events (as load returned them). */
    void delete(List<Map<String, Object>> events);
}
