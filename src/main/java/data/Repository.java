/*
 * Only holds taskFactory and the results map; the download code creates tasks through the factory
 * and fills stored.
 */
package data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tasks.ListenableTask;

/** Fetches items through taskFactory and keeps the results by key. */
public class Repository {
    public interface TaskFactory {
        ListenableTask create(DownloadItem item);
    }

    public final TaskFactory taskFactory;
    /**
     * A concurrent map, so completion callbacks can put results while other threads read, with no
     * lock.
     */
    public final Map<String, Object> stored = new ConcurrentHashMap<>();
    /**
     * volatile so that the last error written is seen by readers on other threads.
     */
    public volatile Throwable lastError;

    public Repository(TaskFactory taskFactory) {
        this.taskFactory = taskFactory;
    }
}
