package q3;

/** Called when a task completes. */
public interface c_2 {
    void e(o_2 task);
}
