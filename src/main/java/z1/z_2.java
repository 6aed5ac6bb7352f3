package z1;

/** The controller as its user sees it: connected once R0 runs, released by a. */
public class z_2 {
    public boolean connected;
    public boolean released;

    public void R0() {
        if (!released) {
            connected = true;
        }
    }

    public void a() {
        released = true;
        connected = false;
    }
}
