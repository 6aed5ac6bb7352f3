/*
 * Holds the controller's callback object, fixed at construction.
 */
package sessionimpl;

/** The controller's side: callback identifies it to the session. */
public class ControllerInfo {
    public final Object callback;

    public ControllerInfo(Object callback) {
        this.callback = callback;
    }
}
