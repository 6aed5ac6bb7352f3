/*
 * The last step of a repository download. On success it checks whether the request was cancelled,
 * then publishes the result to ref, to the repository map and to done. On failure it only fails
 * done.
 */
package download;

import data.DownloadItem;
import data.Repository;

import java.util.concurrent.atomic.AtomicReference;

import request.DownloadRequest;

/** Stores a repository task's result (unless the request was cancelled) and reports it. */
public final class DownloadContinuation {
    final DownloadContext context;
    final AtomicReference ref;
    final DownloadRequest request;
    final DownloadItem item;
    final Repository repository;

    public DownloadContinuation(DownloadContext context, AtomicReference ref, DownloadRequest request, DownloadItem item,
            Repository repository) {
        this.context = context;
        this.ref = ref;
        this.request = request;
        this.item = item;
        this.repository = repository;
    }

    public void onSuccess(Object result) {
        // A result that arrives after cancellation is dropped: nothing is stored, and done is
        // cancelled instead of set.
        if (request.cancelled) {
            context.done.cancel(false);
            return;
        }
        // ref and the map are updated before done, so anyone woken by done already sees both.
        ref.set(result);
        repository.stored.put(item.key, result);
        context.done.set(result);
    }

    public void onFailure(Throwable failure) {
        // A failure stores nothing, so an earlier result for the key stays in the map.
        context.done.setException(failure);
    }
}
