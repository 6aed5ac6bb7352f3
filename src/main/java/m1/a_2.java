package m1;

/** An item collected by DispatchingCallback.accept. */
public class a_2 {
}
