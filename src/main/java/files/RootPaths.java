/*
 * Pairs a fixed authority string with a mutable map from root names to files, which is empty until
 * callers fill it.
 */
package files;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// A file provider's authority and its named roots.
public final class RootPaths {
    public final String authority;
    public final Map<String, File> roots = new HashMap<>();

    public RootPaths(String authority) {
        this.authority = authority;
    }
}
