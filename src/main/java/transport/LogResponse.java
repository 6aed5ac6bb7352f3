/*
 * Reads the whole response body line by line, parses it as one JSON object and keeps its
 * nextRequestWaitMillis value.
 */
package transport;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** An upload response: the server's wait before the next request, nextRequestWaitMs (ms). */
public final class LogResponse {
    public final long nextRequestWaitMs;

    public LogResponse(long nextRequestWaitMs) {
        this.nextRequestWaitMs = nextRequestWaitMs;
    }

    /** Parses a JSON object; a missing "nextRequestWaitMillis" means no wait. */
    public static LogResponse parse(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) {
            // Line breaks are put back as newlines, which JSON treats as whitespace.
            text.append(line).append('\n');
        }
        try {
            return new LogResponse(new JSONObject(text.toString()).optLong("nextRequestWaitMillis", 0L));
        } catch (JSONException e) {
            // Malformed JSON surfaces as IOException, so callers handle it like a read failure.
            throw new IOException("Bad response: " + e.getMessage(), e);
        }
    }
}
