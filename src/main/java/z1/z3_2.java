package z1;

/** Player info: position c and available commands B. */
public class z3_2 {
    public final i4_2 c;
    public final u.v0_2 B;

    public z3_2(i4_2 c, u.v0_2 B) {
        this.c = c;
        this.B = B;
    }

    public z3_2 j(i4_2 position) {
        return new z3_2(position, B);
    }
}
