/*
 * Receives a connected controller together with a sequence number.
 */
package media;

public interface ControllerCallback {
    void onController(DownloadItem controller, int seq);
}
