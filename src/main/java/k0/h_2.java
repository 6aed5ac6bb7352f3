package k0;

/** One track of a group as a renderer sees it. */
public class h_2 {
    public final int a;
    public final u.j1_2 b;
    public final int c;
    public final k_2 d;
    public final int e;

    public h_2(int rendererIndex, u.j1_2 group, int trackIndex, k_2 parameters, int support) {
        a = rendererIndex;
        b = group;
        c = trackIndex;
        d = parameters;
        e = support;
    }
}
