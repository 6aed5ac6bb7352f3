/*
 * release is final: once released, notifyConnected leaves connected false, so the facade never
 * reconnects.
 */
package media.session;

/** The controller as its user sees it: connected once notifyConnected runs, released by release. */
public class ControllerFacade {
    public boolean connected;
    public boolean released;

    public void notifyConnected() {
        if (!released) {
            connected = true;
        }
    }

    public void release() {
        released = true;
        connected = false;
    }
}
