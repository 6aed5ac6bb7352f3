/*
 * A key made of a non-empty name, an input format, an output format and start and end padding, all
 * held in final fields. The constructor allows at most one nonzero padding and rejects null
 * formats. equals and hashCode both use all five fields, so keys that are equal also hash alike.
 */
package app.core;

import android.text.TextUtils;

import java.util.Objects;

import base.ArgumentChecks;
import model.MediaFormat;

public final class TrackKey {
    public final String name;
    public final MediaFormat inputFormat;
    public final MediaFormat outputFormat;
    public final int startPadding;
    public final int endPadding;

    public TrackKey(
            String name,
            MediaFormat inputFormat,
            MediaFormat outputFormat,
            int startPadding,
            int endPadding) {
        // For example, paddings 10 and 0 pass, 0 and 0 pass, and 10 and 5 fail.
        ArgumentChecks.checkArgument(startPadding == 0 || endPadding == 0);
        ArgumentChecks.checkArgument(!TextUtils.isEmpty(name));
        this.name = name;
        // requireNonNull throws NullPointerException for a null format. A null or empty name has
        // already failed the argument check above.
        this.inputFormat = Objects.requireNonNull(inputFormat);
        this.outputFormat = Objects.requireNonNull(outputFormat);
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TrackKey trackKey = (TrackKey) o;
        // The int paddings are compared before the string and format comparisons.
        return startPadding == trackKey.startPadding
                && endPadding == trackKey.endPadding
                && name.equals(trackKey.name)
                && inputFormat.equals(trackKey.inputFormat)
                && outputFormat.equals(trackKey.outputFormat);
    }

    @Override
    public final int hashCode() {
        int result = 17;
        result = 31 * result + startPadding;
        result = 31 * result + endPadding;
        result = 31 * result + name.hashCode();
        result = 31 * result + inputFormat.hashCode();
        result = 31 * result + outputFormat.hashCode();
        return result;
    }
}
