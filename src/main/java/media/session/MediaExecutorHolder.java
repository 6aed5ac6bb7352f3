package media.session;

import java.util.concurrent.Executors;

/**
 * Any kind other than 1 nests a kind-1 holder, so object is either a plain lock or another holder.
 */
public final class MediaExecutorHolder extends app.future.AtomicHelper {
    public static volatile MediaExecutorHolder instance;
    public final Object object;

    public MediaExecutorHolder(int kind) {
        super();
        switch (kind) {
            case 1:
                // Holds a plain lock object and starts a four-thread pool
                object = new Object();
                Executors.newFixedThreadPool(4, new PoolThreadFactory());
                return;
            default:
                // Wraps a new kind-1 holder
                object = new MediaExecutorHolder(1);
                return;
        }
    }
}
