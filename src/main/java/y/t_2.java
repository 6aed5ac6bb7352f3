package y;

public interface t_2 {
    long g(long position);
}
