/*
 * Holds an owner reference fixed at construction.
 */
package trackselection;

public class CapabilitiesListener {
    public final Object owner;

    public CapabilitiesListener(Object owner) {
        this.owner = owner;
    }
}
