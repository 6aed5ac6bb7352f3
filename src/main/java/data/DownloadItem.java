/*
 * An immutable key and url pair; key is what the repository stores the fetched result under.
 */
package data;

/** An item the repository can fetch. */
public class DownloadItem {
    public final String key;
    public final String url;

    public DownloadItem(String key, String url) {
        this.key = key;
        this.url = url;
    }
}
