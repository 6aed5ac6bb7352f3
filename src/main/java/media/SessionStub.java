/*
 * Holds one UpdateController, created over a new KeyedMap for each stub instance.
 */
package media;

import collect.KeyedMap;

import update.UpdateController;

/** The session's binder stub; controllers is its registry of connected controllers. */
public class SessionStub {
    public final UpdateController controllers = new UpdateController(new KeyedMap());
}
