package messaging;

/** The messaging RPC client; DispatchingCallback's default then reads the task it returned. */
public class MessagingRpc {
}
