/*
 * done is created together with the context and is completed by DownloadContinuation.
 */
package download;

import app.future.AsyncUtil;

/** Where a repository download reports: done completes with its result or failure. */
public class DownloadContext {
    public final AsyncUtil done = new AsyncUtil();
}
