package messaging;

/** The messaging RPC client; DispatchingCallback's default j reads the task it returned. */
public class MessagingRpc {
}
