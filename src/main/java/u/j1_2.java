package u;

/** A group of a_3 tracks with formats b. */
public class j1_2 {
    public final int a_3;
    public final t_2[] b;

    public j1_2(t_2... formats) {
        a_3 = formats.length;
        b = formats;
    }
}
