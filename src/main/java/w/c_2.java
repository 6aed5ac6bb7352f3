package w;

/** A value handed to u.x0_2.N. */
public class c_2 {
}
