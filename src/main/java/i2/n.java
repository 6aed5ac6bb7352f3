package i2;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** An upload response: the server's wait before the next request, a (ms). */
public final class n {
    public final long a;

    public n(long a) {
        this.a = a;
    }

    /** Parses a JSON object; a missing "nextRequestWaitMillis" means no wait. */
    public static n a(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) {
            text.append(line).append('\n');
        }
        try {
            return new n(new JSONObject(text.toString()).optLong("nextRequestWaitMillis", 0L));
        } catch (JSONException e) {
            throw new IOException("Bad response: " + e.getMessage(), e);
        }
    }
}
