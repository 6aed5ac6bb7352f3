package host;

/** A component that hosts running operations (screen.OperationHost). */
public abstract class HostComponent {
}
