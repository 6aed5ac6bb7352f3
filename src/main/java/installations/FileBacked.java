package installations;

import java.io.File;

/** Something kept in a file: E() is that file. */
public interface FileBacked {
    File getFile();
}
