/*
 * Mutable buffer view; reset swaps in an array and its valid length without copying.
 */
package utilities;

/** A byte array whose first limit bytes are the data. */
public class ByteReader {
    public byte[] data = new byte[0];
    public int limit;

    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }
}
