package app.core;

/** A player state; a.P holds its available commands. */
public class f0_2 {
    public final c0.m_2 a;

    public f0_2(c0.m_2 a) {
        this.a = a;
    }
}
