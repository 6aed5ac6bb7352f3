package z1;

/** A command button: its session command a_3, or (when a_3 is null) the player command b. */
public class d_2 {
    public final f4_2 a_3;
    public final int b;

    public d_2(f4_2 a_3, int b) {
        this.a_3 = a_3;
        this.b = b;
    }
}
