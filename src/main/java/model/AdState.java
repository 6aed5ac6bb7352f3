/*
 * Shares a single NONE instance for all periods without ads.
 */
package model;

/** Ad state of a period; NONE has no ads. */
public class AdState {
    public static final AdState NONE = new AdState();
}
