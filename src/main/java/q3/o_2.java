package q3;

/** A task: complete (c), canceled (d), result (e) or failure (f), all read and written under lock a. */
public class o_2 {
    public final Object a = new Object();
    public boolean c;
    public boolean d;
    public Object e;
    public Exception f;

    /** Completed successfully: complete, not canceled, no failure. */
    public boolean h() {
        synchronized (a) {
            return c && !d && f == null;
        }
    }

    public Exception e() {
        synchronized (a) {
            return f;
        }
    }

    /** Completes with result r unless already complete; true when this call completed it. */
    public boolean c(Object r) {
        synchronized (a) {
            if (c) {
                return false;
            }
            c = true;
            e = r;
            return true;
        }
    }
}
