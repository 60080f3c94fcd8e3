package y8;

import java.io.File;

/**
 * Stand-in for an internal of Firebase Crashlytics (not used here): the directory its marker
 * files are created in.
 */
public class FileStore {
    public final File directory;

    public FileStore(File directory) {
        this.directory = directory;
    }
}
