package c0;

/** Mutable player stats: format p, available commands P and counters y, z. */
public class m_2 {
    public a2.t0 p;
    public u.v0_2 P;
    public long y;
    public long z;
}
