/*
 * Holds raw lists: providers wait in pending until values is filled in.
 */
package components;

import java.util.ArrayList;
import java.util.List;

public class ProviderSet {
    /** Resolved values; null until the set is resolved, while providers wait in pending. */
    public List values;
    public final List pending = new ArrayList();
}
