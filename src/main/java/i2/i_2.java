package i2;

import java.util.List;

/** A batch of events to upload; the encoder configuration says how it is written. */
public final class i_2 {
    public final List<?> a;

    public i_2(List<?> a) {
        this.a = a;
    }
}
