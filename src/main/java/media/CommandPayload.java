package media;

/** A command's result sent back to a controller (ServiceTask 3 passes it on as is). */
public class CommandPayload {
}
