package app.core;

/** Totals added to a c0.m_2 by DispatchingCallback kind 5. */
public class c_2 {
    public int e;
    public int g;
}
