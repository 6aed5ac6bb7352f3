package p0;

public interface f_2 {
    void f(long time, x.x_2 output);
}
