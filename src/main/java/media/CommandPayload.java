package media;

import android.os.Bundle;

/** A command's result sent back to a controller. */
public class CommandPayload {
    public final int resultCode;
    public final Bundle extras;

    public CommandPayload(int resultCode, Bundle extras) {
        this.resultCode = resultCode;
        this.extras = extras;
    }
}
