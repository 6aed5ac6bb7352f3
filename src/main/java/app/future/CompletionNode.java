package app.future;

/**
 * A future whose value may be a SourceCompletion while it waits for another future's result.
 */
public class CompletionNode extends AsyncUtil {
}
