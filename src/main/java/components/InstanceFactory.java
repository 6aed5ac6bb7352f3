/*
 * Builds a component, taking whatever instances it depends on from the container it is given.
 */
package components;

import container.DownloadContinuation;

public interface InstanceFactory {
    Object create(DownloadContinuation container);
}
