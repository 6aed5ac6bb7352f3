package q3;

/** Continues a finished task into a value. */
public interface a_2 {
    Object j(o_2 task) throws java.io.IOException;
}
