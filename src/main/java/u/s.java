package u;

/** Builds a u.t_2; v and w are the size, -1 when unknown. */
public class s {
    public int v = -1;
    public int w = -1;
}
