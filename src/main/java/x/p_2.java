package x;

public interface p_2 {
    void b(Object o);
}
