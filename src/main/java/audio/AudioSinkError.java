/*
 * A checked exception for sink failures, with no fields of its own.
 */
package audio;

public class AudioSinkError extends Exception {
}
