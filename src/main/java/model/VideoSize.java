/*
 * Two final int fields, set once in the constructor.
 */
package model;

/** A size: width wide, height high. */
public class VideoSize {
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
