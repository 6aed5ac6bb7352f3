/*
 * Copies a stream to its end in 8 KB chunks and returns the number of bytes moved; neither stream
 * is closed here.
 */
package audio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier {
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        // total grows after each write, so reads of 8192 and then 100 bytes return 8292.
        for (int n; (n = in.read(buf)) != -1; total += n) {
            out.write(buf, 0, n);
        }
        return total;
    }
}
