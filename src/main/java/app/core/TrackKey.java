package app.core;

import android.text.TextUtils;

import java.util.Objects;

import a.a_2;
import u.t_2;

public final class TrackKey {
    public final String name;
    public final t_2 inputFormat;
    public final t_2 outputFormat;
    public final int startPadding;
    public final int endPadding;

    public TrackKey(
            String name,
            t_2 inputFormat,
            t_2 outputFormat,
            int startPadding,
            int endPadding) {
        // At most one of the two paddings may be nonzero, and both may be 0. name must be
        // non-empty, and both formats non-null, or construction fails.
        a_2.d(startPadding == 0 || endPadding == 0);
        a_2.d(!TextUtils.isEmpty(name));
        this.name = name;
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
        return startPadding == trackKey.startPadding
                && endPadding == trackKey.endPadding
                && name.equals(trackKey.name)
                && inputFormat.equals(trackKey.inputFormat)
                && outputFormat.equals(trackKey.outputFormat);
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the fields that equals compares, so equal keys always hash alike.
        int result = 17;
        result = 31 * result + startPadding;
        result = 31 * result + endPadding;
        result = 31 * result + name.hashCode();
        result = 31 * result + inputFormat.hashCode();
        result = 31 * result + outputFormat.hashCode();
        return result;
    }
}
