/*
 * Accepts a name only when it ends with ".part" (case-sensitive), ignoring the directory, so a
 * directory listing can pick out partial download files.
 */
package app.shell;

import java.io.File;
import java.io.FilenameFilter;

// Отбирает незавершённые файлы скачивания (*.part).
public final class PartFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String name) {
        return name.endsWith(".part");
    }
}
