package c0;

/** A stats snapshot handed along with totals; nothing reads it. */
public class a_2 {
}
