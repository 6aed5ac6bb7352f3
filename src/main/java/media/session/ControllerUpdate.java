package media.session;

/** Work applied to a media controller (DispatchingCallback.l). */
public interface ControllerUpdate {
    void applyTo(MediaControllerImpl controller);
}
