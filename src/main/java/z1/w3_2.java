package z1;

/** Holds the current player info (a, a z3_2) of a session's player. */
public class w3_2 {
    public Object a;

    public w3_2(Object a) {
        this.a = a;
    }

    /** A position update is accepted only for the item the current info is about. */
    public static boolean e(i4_2 update, i4_2 current) {
        return update.a == current.a;
    }
}
