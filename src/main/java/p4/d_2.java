package p4;

import java.io.File;

/** Something kept in a file: E() is that file. */
public interface d_2 {
    File E();
}
