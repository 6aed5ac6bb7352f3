package x;

public interface k_2 {
    void accept(Object o);
}
