package collect;

import java.util.LinkedHashMap;

/** Connected controllers (media.DownloadItem) to their entries, in connection order. */
public class KeyedMap extends LinkedHashMap<Object, Object> {
}
