package z1;

/** The session side of a player: p holds its current player info. */
public class z0_2 {
    public final w3_2 p;

    public z0_2(w3_2 p) {
        this.p = p;
    }
}
