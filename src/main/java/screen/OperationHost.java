/*
 * Holds the host's list of running Operation objects and an UpdateController built with a null
 * Disposer. Both are created once and never reassigned.
 */
package screen;

import dispose.Disposer;

import host.HostComponent;

import java.util.ArrayList;
import java.util.List;

import update.UpdateController;

/** Running operations and the pending transition (holder: its Disposer). */
public class OperationHost extends HostComponent {
    public final List<Operation> operations = new ArrayList<>();
    public final UpdateController transitions = new UpdateController((Disposer) null);
}
