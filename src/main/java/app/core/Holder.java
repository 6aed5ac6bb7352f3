/*
 * A single mutable Object slot that callers can read and replace.
 */
package app.core;

public class Holder {
    public Object value;

    public Holder(Object value) {
        this.value = value;
    }
}
