/*
 * Single-method callback accepting one Object value.
 */
package utilities;

public interface Consumer {
    void accept(Object value);
}
