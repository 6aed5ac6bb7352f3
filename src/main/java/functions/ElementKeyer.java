/*
 * Computes a key for an element in the context of its owner object.
 */
package functions;

/** Keys an element for its owner. */
public interface ElementKeyer {
    Object keyFor(Object owner, Object element);
}
