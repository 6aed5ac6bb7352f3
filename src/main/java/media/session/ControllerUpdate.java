/*
 * One unit of work that acts on a given MediaControllerImpl.
 */
package media.session;

/** Work applied to a media controller (DispatchingCallback.applyTo). */
public interface ControllerUpdate {
    void applyTo(MediaControllerImpl controller);
}
