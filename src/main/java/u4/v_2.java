package u4;

/**
 * Fields whose meaning depends on the caller: a metrics result being built (g window, h list of
 * dropped counts, i global state, f app namespace) or a configuration store (g the store, h the
 * a3.d_2 receiving each configuration).
 */
public final class v_2 {
    public Object f;
    public Object g;
    public Object h;
    public Object i;
}
