/*
 * value starts null and is a plain field with no synchronization.
 */
package common;

// A holder for one value; subclasses (store.TokenStore) and callers decide its type.
public class ValueBox {
    public Object value;
}
