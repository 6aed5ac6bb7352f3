/*
 * Holds a cancelled flag declared volatile, so a write on one thread becomes visible to readers on
 * other threads.
 */
package request;

public class DownloadRequest {
    public volatile boolean cancelled;
}
