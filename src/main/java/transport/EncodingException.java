/*
 * Unchecked; JsonValueWriter.write throws it when no encoder matches a class.
 */
package transport;

/** A value the JSON encoder cannot write. */
public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
