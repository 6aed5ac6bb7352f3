/*
 * A task run inside a session for a caller with a sequence number; it returns a result.
 */
package sessionimpl;

public interface SessionTask {
    Object runInSession(SessionImpl session, DownloadItem caller, int seq);
}
