/*
 * Exposes the file that an implementation's data is kept in.
 */
package installations;

import java.io.File;

/** Something kept in a file: getFile() is that file. */
public interface FileBacked {
    File getFile();
}
