/*
 * Holds an immutable width and height copied from a FormatBuilder. buildUpon goes the other way,
 * so a changed copy is made by editing the returned builder and constructing a new MediaFormat
 * from it.
 */
package model;

/** A format: width wide, height high, -1 when unknown. */
public class MediaFormat {
    public final int width;
    public final int height;

    public MediaFormat(FormatBuilder builder) {
        width = builder.width;
        height = builder.height;
    }

    /** A builder holding this format's values. */
    public FormatBuilder buildUpon() {
        FormatBuilder builder = new FormatBuilder();
        builder.width = width;
        builder.height = height;
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaFormat && ((MediaFormat) o).width == width && ((MediaFormat) o).height == height;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal formats always share a
        // hash.
        return 31 * width + height;
    }
}
