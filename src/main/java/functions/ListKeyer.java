/*
 * Produces a key object from two given objects through one method.
 */
package functions;

public interface ListKeyer {
    Object keyElements(Object o, Object o2);
}
