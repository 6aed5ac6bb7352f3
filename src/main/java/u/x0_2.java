package u;

import java.util.List;

/** Receives player changes. */
public interface x0_2 {
    void N(w.c_2 value);

    void i(v0_2 commands);

    void f(n0_2 value);

    void v(List list);

    void a(u1_2 size);
}
