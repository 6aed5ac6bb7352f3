/*
 * An empty class with no fields or methods.
 */
package mediacommon;

public class MediaTimeline {
}
