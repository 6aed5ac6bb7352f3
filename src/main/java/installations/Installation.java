/*
 * Delegates getFile to idStore on every call, so the installation and its ID store report the same
 * file.
 */
package installations;

import java.io.File;

/** An installation whose ID is cached by its persisted store idStore. */
public final class Installation implements FileBacked {
    public final FileBacked idStore;

    public Installation(FileBacked idStore) {
        this.idStore = idStore;
    }

    @Override
    public File getFile() {
        return idStore.getFile();
    }
}
