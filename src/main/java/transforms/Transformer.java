/*
 * Single-method mapping from one Object to another.
 */
package transforms;

public interface Transformer {
    Object apply(Object value);
}
