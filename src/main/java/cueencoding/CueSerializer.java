/*
 * Packs a list of cue texts and a duration into big-endian bytes using DataOutputStream.
 */
package cueencoding;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public final class CueSerializer {
    /** Layout: cue count (int), each cue's text (modified UTF-8), then durationUs (long). */
    public static byte[] encode(List<? extends CharSequence> cues, long durationUs) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Two cues "a" and "bc" with any duration take 4 + (2+1) + (2+2) + 8 = 19 bytes. writeUTF
        // throws when a cue encodes to more than 65535 bytes, and that IOException is rethrown
        // unchecked.
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(cues.size());
            for (CharSequence cue : cues) {
                out.writeUTF(cue.toString());
            }
            out.writeLong(durationUs);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Read after the try block, so the bytes are taken only once the stream has been closed.
        return bytes.toByteArray();
    }
}
