package z1;

/** Work applied to a media controller (DispatchingCallback.l). */
public interface d1_2 {
    void l(v0_2 controller);
}
