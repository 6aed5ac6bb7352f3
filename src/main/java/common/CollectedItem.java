package common;

/** An item collected by DispatchingCallback.accept. */
public class CollectedItem {
}
