package u;

/** A value handed to u.x0_2.f. */
public class n0_2 {
}
