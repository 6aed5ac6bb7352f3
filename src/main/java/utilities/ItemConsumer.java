/*
 * Single-method sink for one Object at a time.
 */
package utilities;

public interface ItemConsumer {
    void accept(Object o);
}
