/*
 * Records one immutable interface version for each controller.
 */
package sessionimpl;

/** A connected controller as the session sees it. */
public class DownloadItem {
    public final int interfaceVersion;

    public DownloadItem(int interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }
}
